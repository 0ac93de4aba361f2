/*
 * Adds a search box to the inherited paged image list. Pressing the keyboard's action key stores
 * the trimmed word and restarts the list loader. The new loader takes the inherited page address
 * and replaces its q parameter with the encoded word.
 */
package com.blogspot.bridano.wallpaperdownloaderbase;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

/**
 * The image list for a word typed in the header: the same paged list, read from Pixabay's result
 * pages for that word.
 */
public class SearchImageListActivity extends ImageListActivity {
    private String word = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText searchText = (EditText) findViewById(R.id.searchText);
        searchText.setVisibility(View.VISIBLE);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Trimming makes " lake " and "lake" give the same query.
                word = view.getText().toString().trim();
                // A new loader for the new word, which starts again from its first page.
                loader = getSupportLoaderManager().restartLoader(1, null, SearchImageListActivity.this);
                // Returning true consumes the action, so the editor's default handling for it does
                // not run.
                return true;
            }
        });
    }

    @Override
    public Loader<List<ImageItem>> onCreateLoader(int id, Bundle args) {
        // The regex keeps the "?q=" or "&q=" prefix and replaces only the value up to the next
        // '&'. For example, "...?q=old&page=2" with the word "red cat" becomes
        // "...?q=red%20cat&page=2". An address with no q parameter is passed on unchanged.
        return new ImageListLoader(this, pageUrl().replaceFirst("([?&]q=)[^&]*", "$1" + Uri.encode(word)));
    }
}
