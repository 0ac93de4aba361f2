/*
 * Dialog that waits for RemoteAdLoader's static results, picks one ad, checks display rules kept
 * in shared preferences, and then shows the ad or dismisses itself. onCreateView hides the content
 * and starts an endlessly repeating spinner, and each start and repeat, about every 500 ms, calls
 * showAdIfReady. That method dismisses on a load error or no ads; once the list is non-empty it
 * runs pickAd, tryShow and bindAd. The static showing flag is set when tryShow passes and cleared
 * in onDismiss, so another instance refuses to show meanwhile.
 */
package com.blogspot.valmedex;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.blogspot.valmedex.api.model.AppTarget;
import com.blogspot.valmedex.api.model.RemoteAd;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;
import java.util.Random;

public class RemoteAdDialog extends DialogFragment {

    private LinearLayout container;
    private TextView titleView;
    private ImageView imageView;
    private ProgressWheel progressWheel;
    private TextView yesButton;
    private TextView noButton;
    /**
     * Shared by every instance in the process: true from a passing tryShow until a dialog is
     * dismissed.
     */
    public static boolean showing = false;
    private ImageView loadingImage;

    /**
     * Prefers an ad that lists this app's package among its targets, then one targeted at "all",
     * then the first ad. Within a tier the last match in list order wins because the loop keeps
     * overwriting. Example: A (all), B (this app), C (all) gives B; without B it gives C. The
     * caller must pass a non-empty list, since the fallback reads index 0.
     */
    private RemoteAd pickAd(List<RemoteAd> adList) {
        RemoteAd generalAd = null;
        RemoteAd currentAppAd = null;
        Log.i("SOLAR_RemoteAdService", "remoteAd array size is " + adList.size());
        for (RemoteAd remoteAd : adList) {
            List<AppTarget> list = remoteAd.getTargets();
            for (AppTarget target : list) {
                // A target of "all" is recorded and the package comparison is skipped for that
                // target.
                if (target.getTargetPackage().equals("all")) {
                    generalAd = remoteAd;
                    continue;
                }

                if (target.getTargetPackage().equals(getActivity().getApplicationContext().getPackageName())) {
                    currentAppAd = remoteAd;
                }
            }
        }

        if (currentAppAd != null) {
            return currentAppAd;
        } else if (generalAd != null) {
            return generalAd;
        } else {
            return adList.get(0);
        }
    }

    private void showAdIfReady() {
        if (RemoteAdLoader.hasError || RemoteAdLoader.noAds) {
            dismiss();
        } else {
            // An empty list with neither flag set means the request is still pending, so nothing
            // happens and the next animation repeat checks again. A list left over from an earlier
            // successful load passes straight through.
            if (RemoteAdLoader.ads.size() > 0) {
                RemoteAd candidate = pickAd(RemoteAdLoader.ads);
                if (tryShow(candidate)) {
                    bindAd(candidate);
                    // Stopping the animation ends the polling; otherwise the next repeat would run
                    // tryShow again, fail on showing and dismiss the visible ad.
                    loadingImage.clearAnimation();
                    container.setVisibility(View.VISIBLE);
                } else {
                    dismiss();
                }
            }
        }
    }

    /**
     * The whole id is appended to a market details link, so any text after "&" becomes extra query
     * parameters. When no activity handles the link, startActivity throws
     * ActivityNotFoundException, which becomes a long toast instead of a crash.
     */
    static void openMarket(Context context, String targetPackage) {
        Uri uri = Uri.parse("market://details?id=" + targetPackage);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, ResourceIds.StringResources.couldnt_launch_market, Toast.LENGTH_LONG).show();
        }
    }

    //Check if should show based on set rules.
    private boolean tryShow(RemoteAd candidate) {
        // Rules run in order and stop at the first that fails: no other dialog showing, the ad
        // isn't for this app, enough starts counted, the random roll, and the time since the last
        // shown ad. Only a start-count failure and a full pass write preferences; a failed roll or
        // interval leaves the counter unchanged.
        Log.i("SOLAR_RemoteAdService", "Checking preconditions.");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (showing) {
            Log.i("SOLAR_RemoteAdService", "Another instance of the ad dialog is already present, probably due to a screen orientation change. Not showing ad.");
            return false;
        }

        // Only the text before the first "&" is compared with this app's package, so
        // "pkg.name&ref=x" is compared as "pkg.name".
        String separated[] = candidate.getMarketId().split("&");
        Log.i("SOLAR_RemoteAdService", "separated is " + separated[0]);
        if (separated[0].equals(getActivity().getApplicationContext().getPackageName())) {
            Log.i("SOLAR_RemoteAdService", "Not allowed to show an ad that advertises the current app.");
            return false;
        }


        int numberOfStartsBeforeShow = Integer.parseInt(candidate.getShowAfterStarts());
        // An unwritten key reads as 1. With showAfterStarts 3, the first check sees 1 and saves 2,
        // the second sees 2 and saves 3, and the third sees 3 and passes the rule. The counter is
        // per ad, keyed by its start count key.
        int currentStarts = prefs.getInt(candidate.getStartCountKey(), 1);

        if (numberOfStartsBeforeShow > currentStarts) {
            Log.i("SOLAR_RemoteAdService", "ShowAfterXStarts: " + numberOfStartsBeforeShow + " not equal to currentStarts: " + currentStarts + " , not showing ad.");
            saveCount(prefs, candidate.getStartCountKey(), currentStarts + 1);
            return false;
        }

        Random random = new Random();
        // rand is in 0..99 and the ad passes when rand < showProbability. So 50 passes 50 times
        // in 100, 0 never passes, and 100 or more always passes.
        int rand = random.nextInt(100);
        int showProbability = Integer.parseInt(candidate.getShowProbability());
        if (showProbability <= rand) {
            Log.i("SOLAR_RemoteAdService", "Show probability roll is " + showProbability + " , dice roll is " + rand + " , not showing ad.");
            return false;
        }

        long now = System.currentTimeMillis();
        // A missing timestamp reads as 0, so the first ad ever shown passes this rule. The key is
        // shared by all ads, so showing one ad delays every other.
        long lastShowAt = prefs.getLong("RemoteAdLoader_lastShowTimestamp", 0);
        // The product is computed in long, so long intervals don't wrap. For example, 24 hours
        // gives 86,400,000 ms.
        long showAfter = Integer.parseInt(candidate.getShowIntervalHours()) * 60L * 60 * 1000;

        // Showing is allowed from the moment now equals lastShowAt + showAfter, because only a
        // strictly later next time blocks.
        if (lastShowAt + showAfter > now) {
            Log.i("SOLAR_RemoteAdService", "Current time is " + now + ", next ad is at " + (lastShowAt + showAfter) + ", not showing ad.");
            return false;
        }

        // Only after every rule has passed does the dialog claim the showing flag, move the
        // counter on and store the show time; onDismiss clears the flag.
        showing = true;
        saveCount(prefs, candidate.getStartCountKey(), currentStarts + 1);
        prefs.edit().putLong("RemoteAdLoader_lastShowTimestamp", now).apply();
        return true;
    }

    private void closeDialog() {
        dismiss();
    }

    private static void saveCount(SharedPreferences prefs, String prefId, int count) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next read in this process already sees the new count.
        prefs.edit().putInt(prefId, count).apply();
    }

    private void bindAd(final RemoteAd ad) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        titleView.setText(ad.getTitle());
        // The listener hides the progress wheel once the image is ready. Returning false in both
        // callbacks lets Glide set the image or handle the failure itself, and on failure the
        // wheel stays visible.
        Glide.with(this)
                .load(ad.getImageUrl())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                     boolean isFromMemoryCache, boolean isFirstResource) {
                        progressWheel.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                     boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMarket(getActivity(), ad.getMarketId());
                // Stores showAfterStarts + 1 as the counter (3 becomes 4), so this ad already
                // satisfies the start-count rule in tryShow on later checks.
                saveCount(prefs, ad.getStartCountKey(), Integer.valueOf(ad.getShowAfterStarts()) + 1);
                closeDialog();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the counter to 1, the same as an unwritten key, so the ad must wait
                // through its full start count again; with showAfterStarts 3 it is refused twice
                // before passing.
                saveCount(prefs, ad.getStartCountKey(), 1);
                closeDialog();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before content is added to the window. The next
        // call makes the dialog full width, with height following its content.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceIds.LayoutResources.dialog_ad, container, false);
        this.container = (LinearLayout) v.findViewById(ResourceIds.IdResources.remote_ad_dialog);
        this.titleView = (TextView) v.findViewById(ResourceIds.IdResources.remote_ad_dialog_title);
        this.imageView = (ImageView) v.findViewById(ResourceIds.IdResources.remote_ad_dialog_image);
        this.progressWheel = (ProgressWheel) v.findViewById(ResourceIds.IdResources.remote_ad_dialog_image_loading);
        this.yesButton = (TextView) v.findViewById(ResourceIds.IdResources.remote_ad_dialog_button_yes);
        this.noButton = (TextView) v.findViewById(ResourceIds.IdResources.remote_ad_dialog_button_no);
        // INVISIBLE keeps the content's space in the layout while only the spinner shows, until an
        // ad is bound.
        this.container.setVisibility(View.INVISIBLE);

        //The ad is checked for again each time the loading animation starts or repeats.
        loadingImage = (ImageView) v.findViewById(ResourceIds.IdResources.remote_ad_loading_circle);
        // One turn takes 500 ms and repeats forever, so a pending load is polled about twice a
        // second until clearAnimation is called.
        Animation rotateAnimation = new RotateAnimation(0.0f, 350.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                showAdIfReady();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                showAdIfReady();
            }
        });
        loadingImage.startAnimation(rotateAnimation);
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the static flag here lets a later dialog pass the first rule in tryShow.
        showing = false;
    }
}
