package com.blogspot.bridano.wallpaperdownloaderbase;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ImageListActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void browseListsTheFirstPage() throws Exception {
        ActivityController<ImageListActivity> controller = Robolectric.buildActivity(ImageListActivity.class).setup();
        final ListView list = controller.get().findViewById(android.R.id.list);
        StandIn.waitFor(() -> list.getChildCount() > 0);
        TextView title = list.getChildAt(0).findViewById(R.id.text);
        assertEquals("beautiful-landscape-coast", title.getText().toString());
    }
}
