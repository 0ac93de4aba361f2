/*
 * Shows the consent prompt as an AlertDialog whose message carries the privacy policy link. Exit
 * finishes the activity without recording anything, so the prompt comes back on the next check.
 * Continue calls acceptConsent, which records the choice and notifies the listener.
 */
package com.garvevia.consent.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class ConsentDialog extends ConsentDialogBase
{
    /**
     * Passed to setCancelable, so back presses and taps outside do not dismiss the prompt; only
     * its two buttons close it.
     */
    private boolean cancelable = false;

    public ConsentDialog(@NonNull Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Returns this so that construction, the URL and checkConsent can be chained.
     */
    public ConsentDialog setPolicyUrl(@NonNull String policyUrl)
    {
        this.policyUrl = policyUrl;
        return this;
    }

    @Override
    protected void showDialog()
    {
        // show() is called inside the chain because the message view exists only once the dialog
        // is shown, and the link setup below looks it up.
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setNegativeButton(ConsentResources.Strings.exit_button_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        activity.finish();
                    }
                })
                .setPositiveButton(ConsentResources.Strings.continue_button_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        acceptConsent();
                    }
                })
                .setTitle(ConsentResources.Strings.dialog_title)
                .setMessage(buildPolicyText())
                .setCancelable(cancelable)
                .show();
        // Make the links in the message clickable
        ((TextView)alertDialog.findViewById(android.R.id.message))
                .setMovementMethod(LinkMovementMethod.getInstance());
    }
}
