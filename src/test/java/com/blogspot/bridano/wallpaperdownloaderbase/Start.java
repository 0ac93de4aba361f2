/*
 * Launches ImageListActivity with the StandIn rule, waits until at least one row is laid out, and
 * prints the title of each row on screen. Only the visible rows are printed, not the whole list.
 */
package com.blogspot.bridano.wallpaperdownloaderbase;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, not a test: Robolectric hosts ImageListActivity, which reads the stand-in
 * server; once the first page is on screen it prints the rows' titles.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void start() throws Exception {
        ImageListActivity activity = Robolectric.setupActivity(ImageListActivity.class);
        ListView list = activity.findViewById(android.R.id.list);
        // getChildCount counts only laid-out rows, which is why the printed list can be shorter
        // than the adapter.
        StandIn.waitFor(() -> list.getChildCount() > 0);
        System.out.println("The image list shows:");
        for (int i = 0; i < list.getChildCount(); i++)
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.text)).getText());
    }
}
