/*
 * Runs ImageListActivity under Robolectric against the StandIn server, which serves nine landscape
 * images over three result pages. The tests load the whole list and then check several behaviours:
 * how thumbnails are shown, that paging stops, that a tapped row opens the wallpaper screen, the
 * offline dialog, the banner request, and the scroll position after a configuration change. The
 * static helpers titles and loadAll are also used by SearchImageListActivityTest.
 */
package com.blogspot.bridano.wallpaperdownloaderbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageListActivityTest {
    /**
     * The nine titles the default query set by StandIn must list, in row order.
     */
    private static final List<String> LANDSCAPES = Arrays.asList("beautiful-landscape-coast",
            "beautiful-landscape-desert", "beautiful-landscape-forest-lake", "beautiful-landscape-hills",
            "beautiful-landscape-lake-sunset", "beautiful-landscape-mountain-lake",
            "beautiful-landscape-river", "beautiful-landscape-snow", "beautiful-landscape-valley");

    /**
     * Starts a fresh server and rewrites the address preferences before each test, then stops the
     * server afterwards.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Builds a fresh view for each adapter position, so rows that are off screen are read too,
     * which getChildAt would miss.
     */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text)).getText().toString());
        return titles;
    }

    /** Waits until the list screen has loaded every page. */
    static ListView loadAll(ImageListActivity activity) throws InterruptedException {
        final ListView list = activity.findViewById(android.R.id.list);
        // Nine rows alone do not mean loading is over, because one more page request follows the
        // last page. Also waiting for the spinner to be hidden keeps later counts of served pages
        // stable.
        StandIn.waitFor(() -> list.getAdapter().getCount() == 9
                && activity.findViewById(R.id.imageViewBarLoading).getVisibility() == View.INVISIBLE);
        return list;
    }

    /** Whether the first row's thumbnail, once shown rounded, faded in. */
    private static boolean firstThumbnailFadedIn(ImageListActivity activity) throws InterruptedException {
        final ListView list = activity.findViewById(android.R.id.list);
        // A RoundedDrawable in the first row's image shows that the thumbnail has gone through
        // display, so its animations can be inspected.
        StandIn.waitFor(() -> list.getChildCount() > 0 && ((ImageView) list.getChildAt(0)
                .findViewById(R.id.image)).getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        View thumbnail = list.getChildAt(0).findViewById(R.id.image);
        // An AlphaAnimation among the view's recorded animations means the thumbnail faded in.
        return shadowOf(thumbnail).getAnimations().stream().anyMatch(a -> a instanceof AlphaAnimation);
    }

    @Test
    public void browseShowsRoundedThumbnailsThatFadeInOnceUntilBack() throws Exception {
        // setup() runs create, start, resume and visible, so rows are laid out and their
        // thumbnails displayed.
        ActivityController<ImageListActivity> first = Robolectric.buildActivity(ImageListActivity.class).setup();
        assertTrue(firstThumbnailFadedIn(first.get()));
        assertEquals(LANDSCAPES, titles(loadAll(first.get())));
        // Back is pressed before the controller destroys the screen, because the next assertion
        // depends on what Back does and not on destruction alone.
        first.get().onBackPressed();
        first.pause().stop().destroy();

        // Back forgot the shown thumbnails: they fade in again.
        ImageListActivity second = Robolectric.setupActivity(ImageListActivity.class);
        assertTrue(firstThumbnailFadedIn(second));
        // Without Back they were shown already: no fade.
        ImageListActivity third = Robolectric.setupActivity(ImageListActivity.class);
        assertFalse(firstThumbnailFadedIn(third));
    }

    @Test
    public void moreLoadsEveryPageOnceThenStopsWithTheSpinnerHidden() throws Exception {
        // Only create() runs here, so the spinner can be checked before any page arrives: it is
        // visible and rotating from the start.
        ActivityController<ImageListActivity> controller = Robolectric.buildActivity(ImageListActivity.class).create();
        View loading = controller.get().findViewById(R.id.imageViewBarLoading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(loading.getAnimation() instanceof RotateAnimation);

        ListView list = loadAll(controller.start().resume().visible().get());
        assertEquals(LANDSCAPES, titles(list));
        // Once loading ends, the rotation is removed, not just hidden from view.
        assertNull(loading.getAnimation());
        // Three pages and the page past the last; then no more requests.
        int served = standIn.server.pagesServed();
        assertEquals(4, served);
        // The looper is stepped, real time passes for background threads, and the looper is
        // stepped again. Any page request still pending would have a chance to raise the count
        // during this.
        StandIn.waitFor(() -> true);
        Thread.sleep(300);
        StandIn.waitFor(() -> true);
        assertEquals(served, standIn.server.pagesServed());
    }

    @Test
    public void tappingARowOpensItsWallpaperAndBackKeepsTheRows() throws Exception {
        ActivityController<ImageListActivity> controller = Robolectric.buildActivity(ImageListActivity.class).setup();
        ListView list = loadAll(controller.get());
        // Position 1 is the second row, beautiful-landscape-desert, so the started intent must
        // carry that image's full address.
        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("com.blogspot.bridano.wallpaperdownloader.wallpaperUrl");
        assertEquals(standIn.server.url("/images/" + LANDSCAPES.get(1) + ".png"), url);

        // The list screen is paused and stopped as if the wallpaper screen covered it, so the
        // restart below checks that the rows survive a stop.
        controller.pause().stop();
        WallpaperActivity wallpaper = Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();
        assertEquals(LANDSCAPES.get(1), ((TextView) wallpaper.findViewById(R.id.wallpaperTitle)).getText().toString());
        final ImageView image = wallpaper.findViewById(R.id.wallpaperImage);
        // The button ignores clicks until the bitmap has loaded, so the test waits for the
        // drawable first.
        StandIn.waitFor(() -> image.getDrawable() != null);
        wallpaper.findViewById(R.id.setWallpaperButton).performClick();
        WallpaperManager manager = WallpaperManager.getInstance(wallpaper);
        // Reads the bitmap stored for the system wallpaper and checks its width, which shows the
        // loaded image reached WallpaperManager.
        assertEquals(16, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        // Brings the stopped list back; the same nine titles must still be there.
        controller.restart().resume();
        StandIn.waitFor(() -> true);
        assertEquals(LANDSCAPES, titles(list));
    }

    @Test
    public void offlineWarningOpensWifiSettingsOrCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the screen show the offline warning as soon as it is set up.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        ImageListActivity activity = Robolectric.setupActivity(ImageListActivity.class);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.networkWarning_title), shadowOf(warning).getTitle().toString());
        // The positive button must start the Wi-Fi settings screen and close the dialog.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> true);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(warning.isShowing());

        // A fresh screen shows a fresh warning, because the network is still missing.
        Robolectric.setupActivity(ImageListActivity.class);
        warning = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.waitFor(() -> true);
        assertFalse(warning.isShowing());
    }

    @Test
    public void bannerLoadsARequestNamingTheTestDevices() {
        ImageListActivity activity = Robolectric.setupActivity(ImageListActivity.class);
        AdView adView = activity.findViewById(R.id.adView);
        // Compared as sets, so the order in which the ad request lists the test devices does not
        // matter.
        assertEquals(new HashSet<>(Arrays.asList("8A532B3954D105B38F4E8C460BC90039", "DA5ECAAC910270CD791F5B9BF46DFEB2",
                "08DF45524358443241DB324612CCCC35")), new HashSet<>(adView.getRequest().getTestDevices()));
    }

    @Test
    public void configurationChangeReturnsToTheFirstVisibleRow() throws Exception {
        ActivityController<ImageListActivity> controller = Robolectric.buildActivity(ImageListActivity.class).setup();
        ListView list = loadAll(controller.get());
        // The screen might not scroll exactly to row 4, so the real first visible row is read back
        // rather than assumed.
        list.setSelection(4);
        StandIn.waitFor(() -> list.getFirstVisiblePosition() > 0);
        int row = list.getFirstVisiblePosition();

        // No looper step runs between this request and the configuration change. The row checked
        // afterwards is the one recorded above.
        list.setSelection(0);
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        StandIn.waitFor(() -> true);
        assertEquals(row, list.getFirstVisiblePosition());
    }
}
