/*
 * Static entry point for remote ads. load starts a RemoteAdLoader fetch from a URL, and showDialog
 * later puts a RemoteAdDialog on screen that reads the loader's static results. Both calls return
 * early when the device has no connected active network. All state is process-wide static fields:
 * the current loader, the single-ad flag set through loadSingleAd, whether a dialog was already
 * shown, and the listener that RemoteAdLoader notifies.
 */
package com.blogspot.valmedex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

public class AdManager {
    private static RemoteAdLoader loader;
    private static boolean singleAdMode = false;
    private static boolean enabled = true;
    private static boolean adShown = false;

    public static void showDialog(Context context, FragmentManager manager) {
        if (!isConnected(context)) {
            Log.i("SOLAR_RemoteAdLoader", "Device isn't connected to the internet");
            return;
        }

        // adShown only blocks once singleAdMode is true; with the default false, every call that
        // gets past the connection check opens a new dialog.
        if (adShown && singleAdMode) {
            Log.i("SOLAR_RemoteAdLoader", "Only one ad per session and Ad already shown");
            return;
        }

        // The flag is set before the dialog decides whether an ad passes its rules, so a dialog
        // that later dismisses itself still counts as the one shown.
        adShown = true;
        DialogFragment newFragment = new RemoteAdDialog();
        newFragment.show(manager, "RemoteAdDialog");
    }

    public static void load(Context context, String adsUrl) {
        if (!isConnected(context)) {
            Log.i("SOLAR_RemoteAdLoader", "Device isn't connected to the internet");
            return;
        }

        // Each call starts a fresh request, which resets the loader's error and no-ads flags
        // before it goes out.
        loader = new RemoteAdLoader(context, adsUrl);
    }

    public static void loadSingleAd(Context context, String adsUrl, boolean singleAd) {
        // The mode is stored even when load then returns early for lack of a connection.
        singleAdMode = singleAd;
        load(context, adsUrl);
    }

    //Check if device is connected and returns true or false.
    private static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Package-private so RemoteAdLoader can call it; while null, load results are reported only
     * through the loader's static fields.
     */
    static AdListener listener;

    public static void setListener(AdListener adListener) {
        listener = adListener;
    }

    public interface AdListener {
        /**
         * onAdsLoaded fires for a list of one ad or more; an empty list gives onNoAds.
         */
        void onAdsLoaded();
        void onError();
        void onNoAds();
    }
}
