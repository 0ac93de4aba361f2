/*
 * Decides whether the consent prompt is needed and records the answer in the CookiesConsent
 * preferences. checkConsent either asks the subclass to show its dialog or notifies the listener
 * at once. acceptConsent sets isFirstRun to false and then notifies the listener. activity must be
 * set before checkConsent, because it is passed to shouldShowConsent.
 */
package com.garvevia.consent.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;

public abstract class ConsentDialogBase
{
    protected Activity activity;

    /**
     * May be null, in which case notifyListener does nothing.
     */
    protected ConsentListener listener;

    protected String policyUrl;

    public interface ConsentListener
    {
        void onConsentComplete();
    }

    /**
     * True only when isFirstRun is still unset or true and RegionChecker reports that consent is
     * required for this device.
     */
    public static boolean shouldShowConsent(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("CookiesConsent", Context.MODE_PRIVATE);
        boolean isFirstRun = prefs.getBoolean("isFirstRun", true);

        if (!isFirstRun)
            return false;

        return RegionChecker.isConsentRequired(context);
    }

    public void checkConsent()
    {
        if (shouldShowConsent(activity))
            showDialog();
        else
            notifyListener();
    }

    protected abstract void showDialog();

    protected void notifyListener()
    {
        if (listener != null)
            listener.onConsentComplete();
    }

    protected void acceptConsent()
    {
        // The same file shouldShowConsent reads. Once this is written, the dialog never shows
        // again.
        activity.getSharedPreferences("CookiesConsent", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstRun", false).apply();
        notifyListener();
    }

    /**
     * With policyUrl set, html_link wraps the policy text in a link to that URL; without it the
     * plain text is used. The result fills dialog_text and is parsed as HTML, so the link becomes
     * a span.
     */
    protected Spanned buildPolicyText()
    {
        Resources res = activity.getResources();
        String link = res.getString(ConsentResources.Strings.privacy_policy);
        if (policyUrl != null)
            link = res.getString(ConsentResources.Strings.html_link, policyUrl, link);
        return Html.fromHtml(res.getString(ConsentResources.Strings.dialog_text, link));
    }
}
