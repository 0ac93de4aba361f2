/*
 * Tests the remote ad flow. AdManager loads an ads JSON list from the StandIn server, picks an ad
 * for this app, and checks the ad's rules and saved preferences to decide whether to show it.
 * RemoteAdDialog then shows the ad as a fragment. AdManager, RemoteAdLoader and RemoteAdDialog
 * keep static state, so setUp resets it and installs a listener that records each load outcome in
 * heard. Helpers build ad JSON, load it, show the dialog, and wait until the dialog either
 * displays an ad or removes itself.
 */
package com.blogspot.valmedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blogspot.bridano.wallpaperdownloaderbase.ImageListActivity;
import com.blogspot.bridano.wallpaperdownloaderbase.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteAdTest {
    /**
     * This app's package name, used as an ad target and, with a suffix added, as a marketId.
     */
    private static final String APP = "com.blogspot.bridano.wallpaperdownloaderbase";
    /**
     * Synchronized because listener callbacks can come from another thread while waitFor polls the
     * list.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    /**
     * The same default preferences the app and StandIn use. The tests read start counts from them
     * and plant a last-show time in them.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    @Rule
    public final StandIn standIn = new StandIn();
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        // AdManager and RemoteAdLoader keep their state for the whole process.
        RemoteAdLoader.ads.clear();
        RemoteAdDialog.showing = false;
        // Reset through reflection because the field is private. set(null, ...) works because the
        // field is static.
        Field adShown = AdManager.class.getDeclaredField("adShown");
        adShown.setAccessible(true);
        adShown.set(null, false);
        AdManager.setListener(new AdManager.AdListener() {
            public void onAdsLoaded() { heard.add("loaded"); }
            public void onError() { heard.add("error"); }
            public void onNoAds() { heard.add("none"); }
        });
        // A bare FragmentActivity hosts the dialog in tests that call AdManager directly, without
        // ImageListActivity.
        host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewDestroyed(FragmentManager manager, Fragment fragment) {
                // Robolectric steps animations without drawing; a device stops a closed dialog's spinner.
                fragment.getView().findViewById(ResourceIds.IdResources.remote_ad_loading_circle).clearAnimation();
            }
        }, false);
    }

    @After
    public void tearDown() {
        // Clears the static listener so it no longer holds this test instance and its heard list
        // after the test ends.
        AdManager.setListener(null);
    }

    /**
     * Builds one ad's JSON with every rule value as a string, matching RemoteAd's string fields.
     * The title equals the marketId, so the title shown identifies which ad was picked. All ads
     * use the same served image.
     */
    private String ad(String marketId, String target, String starts, String probability, String hours) {
        return "{\"title\": \"" + marketId + "\", \"imageUrl\": \"" + standIn.server.url("/images/frozen-lake.png")
                + "\", \"marketId\": \"" + marketId + "\", \"showAfterStarts\": \"" + starts
                + "\", \"showProbability\": \"" + probability + "\", \"showIntervalHours\": \"" + hours
                + "\", \"targets\": [{\"targetPackage\": \"" + target + "\"}]}";
    }

    private String ad(String marketId, String target) {
        // Defaults: showAfterStarts 1, probability 100 and interval 0. With these values the tests
        // expect the ad to show on the first try.
        return ad(marketId, target, "1", "100", "0");
    }

    /** Loads the file at the path through AdManager, returning what the listener heard. */
    private String loadFrom(String path) throws InterruptedException {
        // Clearing heard first makes heard.get(0) this load's outcome rather than an earlier one.
        heard.clear();
        AdManager.load(host, standIn.server.url(path));
        // Every outcome calls the listener, including errors and empty lists, so this wait ends
        // for all of them.
        StandIn.waitFor(() -> !heard.isEmpty());
        return heard.get(0);
    }

    private String load(String ads) throws InterruptedException {
        standIn.server.serve("/ads.json", ads);
        return loadFrom("/ads.json");
    }

    /** Shows the dialog and waits until it shows an ad (returns it) or closes itself (null). */
    private static RemoteAdDialog show(FragmentActivity activity) throws InterruptedException {
        AdManager.showDialog(activity, activity.getSupportFragmentManager());
        // Adds the dialog fragment now, so settle can find it by its tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        return settle(activity);
    }

    private static RemoteAdDialog settle(FragmentActivity activity) throws InterruptedException {
        FragmentManager manager = activity.getSupportFragmentManager();
        RemoteAdDialog dialog = (RemoteAdDialog) manager.findFragmentByTag("RemoteAdDialog");
        // The wait ends when the fragment has removed itself or its ad panel has become visible;
        // either state is final.
        StandIn.waitFor(() -> !dialog.isAdded() || dialog.getView()
                .findViewById(ResourceIds.IdResources.remote_ad_dialog).getVisibility() == View.VISIBLE);
        // null means the dialog closed itself without showing an ad.
        return dialog.isAdded() ? dialog : null;
    }

    private static String title(RemoteAdDialog dialog) {
        return ((TextView) dialog.getView().findViewById(ResourceIds.IdResources.remote_ad_dialog_title)).getText().toString();
    }

    private static void click(RemoteAdDialog dialog, int button) throws InterruptedException {
        dialog.getView().findViewById(button).performClick();
        // One looper step lets the click's dismissal and any activity start or toast go through.
        StandIn.waitFor(() -> true);
    }

    @Test
    public void fromTheSecondLaunchTheAppShowsTheAdForItsPackageAndYesOpensTheMarket() throws Exception {
        // Three ads: one for another package, one for this app and one for all. The test expects
        // the app's own ad to be shown.
        standIn.server.serve("/ads.json", "[" + ad("com.example.first", "com.example.other") + ","
                + ad("com.example.mine", APP) + "," + ad("com.example.forall", "all") + "]");
        ImageListActivity first = Robolectric.setupActivity(ImageListActivity.class);
        // Gives the first launch time to fetch the ads; no dialog may appear on it.
        StandIn.waitFor(() -> true);
        assertNull(first.getSupportFragmentManager().findFragmentByTag("RemoteAdDialog"));

        ImageListActivity second = Robolectric.setupActivity(ImageListActivity.class);
        StandIn.waitFor(() -> second.getSupportFragmentManager().findFragmentByTag("RemoteAdDialog") != null);
        RemoteAdDialog dialog = settle(second);
        assertEquals("com.example.mine", title(dialog));
        View wheel = dialog.getView().findViewById(ResourceIds.IdResources.remote_ad_dialog_image_loading);
        // The image spinner becomes GONE once the ad image has loaded, and only then is the
        // drawable checked.
        StandIn.waitFor(() -> wheel.getVisibility() == View.GONE);
        assertNotNull(((ImageView) dialog.getView().findViewById(ResourceIds.IdResources.remote_ad_dialog_image)).getDrawable());

        click(dialog, ResourceIds.IdResources.remote_ad_dialog_button_yes);
        assertEquals("market://details?id=com.example.mine", shadowOf(second).getNextStartedActivity().getDataString());
        assertNull(second.getSupportFragmentManager().findFragmentByTag("RemoteAdDialog"));
    }

    @Test
    public void withoutAnAdForThisAppTheAdForAllElseTheFirstIsPicked() throws Exception {
        // No ad names this app, so the ad targeted at "all" wins over the earlier ad for another
        // package.
        load("[" + ad("com.example.first", "com.example.other") + "," + ad("com.example.forall", "all") + "]");
        RemoteAdDialog dialog = show(host);
        assertEquals("com.example.forall", title(dialog));
        // No closes the dialog, so the next show can add a new one.
        click(dialog, ResourceIds.IdResources.remote_ad_dialog_button_no);

        // When neither this app nor "all" is targeted, the first ad in the list is picked.
        load("[" + ad("com.example.first", "com.example.other") + "," + ad("com.example.second", "com.example.other") + "]");
        assertEquals("com.example.first", title(show(host)));
    }

    @Test
    public void selfPromotionZeroProbabilityAndAnUnpassedIntervalKeepTheAdHidden() throws Exception {
        // An ad whose marketId starts with this app's package, even with a referrer suffix, is
        // never shown.
        load("[" + ad(APP + "&referrer=x", "all") + "]");
        assertNull(show(host));
        // Probability 0 keeps the ad hidden even though every other rule passes.
        load("[" + ad("com.example.never", "all", "1", "0", "0") + "]");
        assertNull(show(host));

        // Records a last show one hour ago (3600000 ms). With a 720-hour interval, the 1 h that
        // has passed is far short of 720 h, so the ad stays hidden.
        prefs.edit().putLong("RemoteAdLoader_lastShowTimestamp", System.currentTimeMillis() - 3600000L).commit();
        load("[" + ad("com.example.monthly", "all", "1", "100", "720") + "]");
        assertNull(show(host));
    }

    @Test
    public void showAfterThreeStartsShowsOnTheThirdCheckAndNoResetsTheCount() throws Exception {
        // With showAfterStarts 3, each show counts one start: the first two calls return null and
        // the third shows the ad.
        load("[" + ad("com.example.third", "all", "3", "100", "0") + "]");
        assertNull(show(host));
        assertNull(show(host));
        RemoteAdDialog dialog = show(host);
        assertEquals("com.example.third", title(dialog));

        click(dialog, ResourceIds.IdResources.remote_ad_dialog_button_no);
        // After No, the stored count for this ad is back at 1, under the key that
        // RemoteAd.getStartCountKey builds.
        assertEquals(1, prefs.getInt("RemoteAdLoader_startCount_com.example.third", 0));
    }

    @Test
    public void yesWithoutAMarketAppShowsAToast() throws Exception {
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, as
        // on a device without a market app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        load("[" + ad("com.example.market", "all") + "]");
        click(show(host), ResourceIds.IdResources.remote_ad_dialog_button_yes);
        // The test expects the failure to appear as this toast instead of ending the test with an
        // exception.
        assertEquals("Couldn't open the app store", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theListenerHearsEachOutcomeAndTheDialogClosesOnEveryFailure() throws Exception {
        // Each load's first callback is its outcome, checked in turn for ads present, an empty
        // list, a missing file and a stopped server.
        assertEquals("loaded", load("[" + ad("com.example.one", "all") + "]"));
        assertEquals("none", load("[]"));
        // After an empty list the dialog closes itself instead of showing anything.
        assertNull(show(host));
        // A missing file is reported as no ads, not as an error.
        assertEquals("none", loadFrom("/missing.json"));
        assertNull(show(host));
        standIn.server.stop();
        // With the server stopped the request fails, and the listener hears error.
        assertEquals("error", loadFrom("/ads.json"));
        assertNull(show(host));
    }

    @Test
    public void singleAdModeShowsOneDialogPerProcess() throws Exception {
        standIn.server.serve("/ads.json", "[" + ad("com.example.once", "all") + "]");
        // Passing true limits showing to one dialog per process, whichever activity asks.
        AdManager.loadSingleAd(host, standIn.server.url("/ads.json"), true);
        FragmentActivity other = Robolectric.setupActivity(FragmentActivity.class);
        AdManager.showDialog(host, host.getSupportFragmentManager());
        // This second request, from another activity, must add no dialog.
        AdManager.showDialog(other, other.getSupportFragmentManager());
        StandIn.waitFor(() -> true);
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("RemoteAdDialog"));
        assertNull(other.getSupportFragmentManager().findFragmentByTag("RemoteAdDialog"));
    }
}
