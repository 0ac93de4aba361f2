/*
 * Runs the app under Robolectric with chosen country codes and checks the consent dialog it opens.
 * Each test sets the SIM country on the telephony shadow, then calls launch to start
 * ImageListActivity and pick up the AlertDialog, and then presses the dialog's buttons.
 * Relaunching in the same test shows whether the choice was kept. The last test calls
 * RegionChecker directly to fix the order of the country sources.
 */
package com.garvevia.consent.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.blogspot.bridano.wallpaperdownloaderbase.ImageListActivity;
import com.blogspot.bridano.wallpaperdownloaderbase.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class ConsentDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Country codes set on this shadow before launch decide whether the dialog appears.
     */
    private final ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    @Rule
    public final StandIn standIn = new StandIn();

    private ImageListActivity activity;

    /** Launches the app and returns the consent dialog it shows, or null. */
    private AlertDialog launch() throws InterruptedException {
        // Clears the dialogs of earlier launches, so a relaunch in the same test only finds a
        // dialog it opened itself; otherwise assertNull(launch()) would still see the old one.
        ShadowDialog.reset();
        activity = Robolectric.setupActivity(ImageListActivity.class);
        StandIn.waitFor(() -> true);
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog)
                return (AlertDialog) dialog;
        return null;
    }

    @Test
    public void inGermanyContinueRecordsConsentAndTheDialogNeverShowsAgain() throws Exception {
        telephony.setSimCountryIso("de");
        AlertDialog dialog = launch();
        assertTrue(dialog.isShowing());
        assertEquals("Your privacy", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        TextView text = dialog.findViewById(android.R.id.message);
        assertTrue(text.getText().toString().contains("Tap Continue to agree"));
        // The first link must be the policy address, with the space in the developer name encoded
        // as %20.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals("http://www.policy-host.example/android/privacy_policy.php?dev=Sample%20Studio&app=Wallpapers", links[0].getURL());
        // Without LinkMovementMethod the link would show but would not open when tapped.
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);

        // Back must leave the dialog open, so it can't be passed without a choice.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // Continue is the positive button; Exit, in the next test, is the negative one.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> !dialog.isShowing());
        assertNull(launch());
    }

    @Test
    public void inGermanyExitClosesTheAppAndTheDialogShowsAgain() throws Exception {
        telephony.setSimCountryIso("de");
        AlertDialog dialog = launch();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.waitFor(() -> true);
        assertTrue(activity.isFinishing());
        assertTrue(launch().isShowing());
    }

    @Test
    public void theUnitedStatesGetNoDialog() throws Exception {
        telephony.setSimCountryIso("us");
        assertNull(launch());
    }

    @Test
    public void theCountryIsTheSimsElseTheNetworksElseTheLocales() {
        // Trace: SIM us beats network de, so false; an empty SIM falls back to network de, so
        // true; with both empty the locale region decides, GB true and US false.
        telephony.setSimCountryIso("us");
        telephony.setNetworkCountryIso("de");
        assertFalse(RegionChecker.isConsentRequired(app));
        telephony.setSimCountryIso("");
        assertTrue(RegionChecker.isConsentRequired(app));
        telephony.setNetworkCountryIso("");
        RuntimeEnvironment.setQualifiers("en-rGB");
        assertTrue(RegionChecker.isConsentRequired(app));
        RuntimeEnvironment.setQualifiers("en-rUS");
        assertFalse(RegionChecker.isConsentRequired(app));
    }
}
