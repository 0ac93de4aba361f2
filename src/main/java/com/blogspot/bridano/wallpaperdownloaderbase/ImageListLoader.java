/*
 * Loads result pages one at a time on a background thread and gives the activity the growing list
 * of every page fetched so far. Each forceLoad runs fetchPage for the current pageNumber and moves
 * it on. deliverResult is overridden so that each new page is merged into results, and the merged
 * list is what reaches the callbacks. onStartLoading redelivers that list and loads again only
 * when there is none yet or the content changed while the loader was stopped.
 */
package com.blogspot.bridano.wallpaperdownloaderbase;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageListLoader extends AsyncTaskLoader {
    private List<ImageItem> results;
    private String url;
    /**
     * Appended to url, so the first fetch reads url + 1 and the next url + 2.
     */
    private int pageNumber = 1;
    /**
     * Set once a page has no result grid: the page after the last.
     */
    private volatile boolean lastPageReached = false;


    public ImageListLoader(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    protected void onStartLoading() {
        // Gives a restarted activity the pages it already has without fetching them again.
        if (results != null) {
            super.deliverResult(results);
        }

        if (takeContentChanged()) {
            forceLoad();
        } else if (results == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    public void onCanceled(Object data) {
        handleCanceled((List<ImageItem>) data);
    }

    @Override
    protected void onReset() {
        // Ensure the loader is stopped
        onStopLoading();

        // Release the cached results.
        if (results != null) {
            releaseResults(results);
            results = null;
        }
    }

    @Override
    public Object loadInBackground() {
        return fetchPage();
    }

    /**
     * Hook for releasing old results; plain lists hold nothing to release.
     */
    private void releaseResults(List<ImageItem> oldResults) {
    }

    /**
     * Runs on the loader's worker thread. With url ending in pagi= and pageNumber 3, it reads the
     * page at pagi=3 and leaves pageNumber at 4, whether or not that page had results.
     */
    public List<ImageItem> fetchPage() {
        List<ImageItem> items = new ArrayList<>();
        if (!PixabayParser.tryParsePage(url + pageNumber, items))
            lastPageReached = true;
        pageNumber++;
        return items;
    }

    public void mergeResults(List<ImageItem> data) {
        if (isReset() && data != null)
            releaseResults(data);
        else {
            List<ImageItem> oldResults = results;
            // A fresh list every time, so the loader never changes a list it has already handed
            // out.
            List<ImageItem> newResults = new ArrayList<>();
            if (oldResults != null)
                newResults.addAll(oldResults);
            newResults.addAll(data);
            results = newResults;

            // While stopped, the merged pages are still kept, and onStartLoading delivers them
            // later.
            if (isStarted())
                super.deliverResult(newResults);

            if (oldResults != null && oldResults != data)
                releaseResults(oldResults);
        }
    }

    public boolean isLastPageReached() {
        return lastPageReached;
    }

    public void handleCanceled(List<ImageItem> data) {
        super.onCanceled(data);
        releaseResults(data);
    }

    @Override
    public void deliverResult(Object data) {
        mergeResults((List<ImageItem>)data);
    }

    @Override
    public void forceLoad() {
        super.forceLoad();
    }
}
