/*
 * Shows one chosen image under its title and lets the user make it the system wallpaper. The
 * address and the title come from two intent extras. The image loader fetches and displays the
 * address, and its completion callback stores the decoded bitmap in a field. The button's click
 * handler later passes that bitmap to WallpaperManager, so the field is the only link between
 * loading and setting.
 */
package com.blogspot.bridano.wallpaperdownloaderbase;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;

/**
 * Shows the image and the title that ImageListActivity puts in the intent, and sets that image as
 * the device's wallpaper.
 */
public class WallpaperActivity extends PauseOnScrollActivity {
    /**
     * The loaded image; null until it has loaded, and the button does nothing till then.
     */
    private Bitmap wallpaper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_wallpaper);

        String url = getIntent().getStringExtra("com.blogspot.bridano.wallpaperdownloader.wallpaperUrl");
        String title = getIntent().getStringExtra("com.blogspot.bridano.wallpaperdownloader.wallpaperTitle");
        ((TextView) findViewById(R.id.wallpaperTitle)).setText(title);
        // Only onLoadingComplete is overridden. If loading fails or is cancelled, wallpaper stays
        // null and the button keeps ignoring clicks.
        imageLoader.displayImage(url, (ImageView) findViewById(R.id.wallpaperImage),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        wallpaper = loadedImage;
                    }
                });

        findViewById(R.id.setWallpaperButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wallpaper == null)
                    return;
                try {
                    // setBitmap can throw IOException. Here it is only logged, so the user sees no
                    // message when it fails.
                    WallpaperManager.getInstance(WallpaperActivity.this).setBitmap(wallpaper);
                } catch (IOException e) {
                    Log.e("WallpaperActivity", "Couldn't set the wallpaper", e);
                }
            }
        });
    }
}
