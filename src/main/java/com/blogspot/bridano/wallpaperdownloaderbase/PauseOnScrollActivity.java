/*
 * Every screen that extends this class shares the process-wide image loader, which gets default
 * settings when first used. Subclasses also get a list view field to fill in.
 */
package com.blogspot.bridano.wallpaperdownloaderbase;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The base of the app's screens: the image loader that shows the images, and the list they are
 * shown in.
 */
public class PauseOnScrollActivity extends AppCompatActivity {
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Left null here, so it stays null until a subclass assigns it.
     */
    protected AbsListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader is one for the whole process: the first screen to start configures it.
        if (!imageLoader.isInited())
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
    }
}
