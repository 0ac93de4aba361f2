/*
 * Shows a scrolling list of image thumbnails with titles that fills page by page from an
 * ImageListLoader, and opens a wallpaper screen when a row is tapped. onCreate builds the views,
 * starts loader 1 and installs a scroll listener. When the user nears the end of the list, the
 * listener sets loadingMore and calls loader.onContentChanged, which makes the loader fetch the
 * next page. onLoadFinished then passes the cumulative list to onItemsLoaded, which refills items
 * and clears the flag. The adapter and the click handler both index into items, so items must stay
 * in step with what the adapter was last told.
 */
package com.blogspot.bridano.wallpaperdownloaderbase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blogspot.valmedex.AdManager;
import com.garvevia.consent.dialog.ConsentDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageListActivity extends PauseOnScrollActivity
        implements LoaderManager.LoaderCallbacks {
    /**
     * Reads items directly, so the notifyDataSetChanged call in onItemsLoaded is what makes the
     * list redraw after items is refilled.
     */
    private ImageAdapter adapter;

    /**
     * Created by initLoader in onCreate; the scroll listener calls onContentChanged on it to ask
     * for the next page.
     */
    protected Loader<List<ImageItem>> loader;

    /**
     * Each screen's own rows. onCreate creates it empty, and the adapter and click handler read it
     * by position.
     */
    private List<ImageItem> items;

    /**
     * True while a page request is in flight or once the last page has been reached; it stops
     * onScroll from firing another request on every scroll event.
     */
    private boolean loadingMore = false;
    /**
     * Static, so the index of the first visible row outlives this activity instance and is shared
     * by every instance of the class; onScroll writes it and onConfigurationChanged scrolls back
     * to it.
     */
    private static int scrollPosition = 0;

    /**
     * Built in onCreate as a linear spin from 0 to 350 degrees about the view's centre, 1500 ms
     * per turn, repeating until setLoadingVisible(false) detaches it.
     */
    private RotateAnimation loadingAnimation;
    private ImageView loadingView;
    private ImageView searchIcon;

    /**
     * Hiding detaches the animation before the view is made invisible, so the endless rotation is
     * removed from the view rather than left on it.
     */
    private void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startAnimation(loadingAnimation);
        } else {
            loadingView.setAnimation(null);
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns false when there is no active network, where getActiveNetworkInfo gives null; a
     * connection that is still being set up counts as available, so the warning is not shown
     * during it.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Not cancelable, so only a button closes it: OK opens the system Wi-Fi settings and Ignore
     * just closes the dialog.
     */
    private void showNetworkWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ImageListActivity.this);
        builder.setTitle(R.string.networkWarning_title)
                .setCancelable(false)
                .setMessage(R.string.networkWarning_message)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("Ignore",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        builder.create().show();
    }

    /**
     * Protected, so a subclass can point the header's search icon at a different activity.
     */
    protected Intent createSearchIntent() {
        return new Intent(getBaseContext(), SearchImageListActivity.class);
    }

    /**
     * The loader delivers the cumulative list of all pages, so items is replaced rather than
     * appended to. Resetting loadingMore lets the scroll listener request the next page; past the
     * last page it stays set, so no further page is requested.
     */
    public void onItemsLoaded(Loader<List<ImageItem>> loader, List<ImageItem> list) {
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
        loadingMore = ((ImageListLoader) loader).isLastPageReached();
        setLoadingVisible(false);
    }

    /**
     * Protected like createSearchIntent; the click handler adds the chosen item's image URL and
     * title as extras to whatever intent this returns.
     */
    protected  Intent createWallpaperIntent() {
        return new Intent(getBaseContext(), WallpaperActivity.class);
    }

    /**
     * Binds items to rows of item_list_image. Rows are recycled, and a holder kept in the view's
     * tag stores the two child views, so findViewById runs only when a row is first inflated.
     */
    class ImageAdapter extends BaseAdapter {

        /**
         * One listener shared by every row this adapter binds.
         */
        private ImageLoadingListener displayListener= new ImageLoadListener();

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Returns the position, not the ImageItem; code that needs the row's data reads
         * items.get(position), as the click handler does.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ImageViewHolder holder;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_list_image, parent, false);
                holder = new ImageViewHolder();
                holder.titleView = (TextView)view.findViewById(R.id.text);
                holder.imageView = (ImageView)view.findViewById(R.id.image);
                view.setTag(holder);
            }
            else {
                holder = (ImageViewHolder) view.getTag();
            }
            // Runs for new and recycled rows alike, so a reused row always gets this position's
            // title and thumbnail request in place of its old ones.
            ImageItem item = items.get(position);
            holder.titleView.setText(item.title);
            // Starts an asynchronous thumbnail load into the row with the shared imageOptions;
            // displayListener decides whether the image fades in.
            imageLoader.displayImage(item.thumbnailUrl, holder.imageView, imageOptions, displayListener);
            return view;
        }

        private class ImageViewHolder {
            public TextView titleView;
            public ImageView imageView;
        }
    }

    /**
     * Calls FadeInBitmapDisplayer.animate with 500 only the first time a given URI is displayed.
     * Rows scrolled back into view skip it.
     */
    private static class ImageLoadListener extends SimpleImageLoadingListener {

        /**
         * Static, so it is shared by all instances and kept across activities until onBackPressed
         * clears it. Each single call on the synchronized wrapper is synchronized, and contains
         * scans every URI recorded so far.
         */
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap is neither animated nor recorded, so a later successful load of the
            // same URI still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    // A URI shown for the first time fades in over 500 ms and is then recorded. If
                    // its row is scrolled away and back, contains finds the URI and the image
                    // appears without the fade.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }

    /**
     * Forgets which URIs have been shown before leaving, so thumbnails fade in again the next time
     * a list is displayed.
     */
    @Override
    public void onBackPressed() {
        ImageLoadListener.loadedUrls.clear();
        super.onBackPressed();
    }

    /**
     * Returns the list to the first visible row that onScroll last recorded. Android calls this
     * only for configuration changes the activity declares that it handles itself.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        listView.setSelection(scrollPosition);
    }

    /**
     * Display settings for every thumbnail; getView passes them to displayImage.
     */
    DisplayImageOptions imageOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_list);

        // checkConsent only shows a dialog when one is needed and does not wait for it, so the
        // rest of onCreate continues beneath it.
        String policyUrl = "http://www.policy-host.example/android/privacy_policy.php?dev=Sample%20Studio&app="
            + getResources().getString(R.string.app_name);
        ConsentDialog consentDialog = new ConsentDialog(this).setPolicyUrl(policyUrl);
        consentDialog.checkConsent();

        // Replaces the action bar title with the custom header layout.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.header);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        loadingView = (ImageView) findViewById(R.id.imageViewBarLoading);
        // Hidden until the scroll listener requests a page.
        loadingView.setVisibility(View.INVISIBLE);

        searchIcon = (ImageView) findViewById(R.id.imageViewSearchIcon);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(createSearchIntent());
            }
        });

        loadingAnimation = new RotateAnimation(0,350,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f
        );
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setDuration(1500);
        loadingAnimation.setRepeatCount(Animation.INFINITE);

        // Starts empty; each delivery from the loader replaces its contents through onItemsLoaded.
        items = new ArrayList<>();
        // Id 1 reuses this activity's existing loader if there is one, otherwise onCreateLoader
        // builds a new one. Starting a loader that has no results yet fetches the first page.
        loader = getSupportLoaderManager().initLoader(1, null, this);

        // Stub, empty and error drawables cover thumbnails that are loading, have no URI or
        // failed; results are cached in memory and on disk and drawn with 20 px rounded corners.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();

        listView = (ListView)findViewById(android.R.id.list);
        adapter = new ImageAdapter();
        listView.setAdapter(adapter);

        // Sends the tapped item's full image URL and title under two fixed extra keys; position
        // indexes items directly because getItem returns only the position.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = items.get(position);
                Intent intent = createWallpaperIntent();
                intent.putExtra("com.blogspot.bridano.wallpaperdownloader.wallpaperUrl", item.imageUrl);
                intent.putExtra("com.blogspot.bridano.wallpaperdownloader.wallpaperTitle", item.title);
                startActivity(intent);
            }
        });

        AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Recorded on every scroll event so that onConfigurationChanged can come back to
                // it.
                scrollPosition = firstVisibleItem;
                // Load the next page when nearing the end of the list
                if (firstVisibleItem + visibleItemCount + 12 > totalItemCount && !loadingMore) {
                    loadingMore = true;
                    setLoadingVisible(true);
                    // If the loader is started this makes it load again, which fetches the next
                    // page; if it is stopped, the change is remembered and onStartLoading loads
                    // once it restarts.
                    loader.onContentChanged();
                }
            }
        };

        listView.setOnScrollListener(onScrollListener);
        // Only warns; the loader has already been started above either way.
        if (!isNetworkAvailable())
            showNetworkWarning();

        AdView adView = (AdView)findViewById(R.id.adView);

        // The devices listed here receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("8AE25F7FE7F7D7ABFD88E4986636A18A")
                .addTestDevice("DA519C6908527707ECF562ED493AD7FC")
                .addTestDevice("08DF45524358443241DB324612CCCC35")
                .build();
        adView.loadAd(adRequest);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The first launch only records that it has happened. From the second launch on, AdManager
        // is given the remoteAdsUrl preference, or its built-in default, and then
        // AdManager.showDialog is called.
        if (sharedPref.getBoolean("firstTime", true))
            sharedPref.edit().putBoolean("firstTime", false).apply();
        else {
            AdManager.loadSingleAd(this,
                    sharedPref.getString("remoteAdsUrl", "http://pastebin.com/raw/wvCsY91G"),
                    false);
            AdManager.showDialog(this, getSupportFragmentManager());
        }
    }

    /**
     * The result pages' address, a setting so that a run can point it elsewhere. The URL ends with
     * "pagi=". ImageListLoader appends the page number to it.
     */
    protected String pageUrl() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString("pixabayPageUrl",
                "https://pixabay.com/en/photos/?orientation=&image_type=&cat=&colors=&q=beautiful%20landscape&order=popular&pagi=");
    }

    /**
     * Called only when no loader with id 1 exists, so pageUrl() is read once per loader; a changed
     * preference takes effect with the next new loader.
     */
    @Override
    public Loader<List<ImageItem>> onCreateLoader(int id, Bundle args) {
        return new ImageListLoader(this, pageUrl());
    }

    /**
     * The callbacks are implemented raw, so the result arrives as Object and is cast back to the
     * list type that ImageListLoader delivers.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onLoadFinished(Loader loader, Object list) {
        onItemsLoaded(loader, (List<ImageItem>) list);
    }

    /**
     * Nothing is released here, so items keeps the last list it was given.
     */
    @Override
    public void onLoaderReset(Loader loader) {

    }
}
