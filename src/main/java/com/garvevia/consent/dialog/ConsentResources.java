/*
 * Holds string resource ids as plain int constants that the consent dialog passes to
 * Resources.getString and to AlertDialog.Builder.
 */
package com.garvevia.consent.dialog;

/**
 *  Resource ids used by the consent dialog
 */
public final class ConsentResources
{
    /**
     * Each value is looked up as a resource id at run time, so it must match a string resource in
     * the built app; a value that names no string resource makes Resources throw
     * NotFoundException.
     */
    public final static class Strings
    {
        public final static int abc_action_bar_home_description = 2131034112;
        public final static int abc_action_bar_home_description_format = 2131034113;
        public final static int abc_action_bar_home_subtitle_description_format = 2131034114;
        public final static int abc_action_bar_up_description = 2131034115;
        public final static int abc_action_menu_overflow_description = 2131034116;
        public final static int abc_action_mode_done = 2131034117;
        public final static int abc_activity_chooser_view_see_all = 2131034118;
        public final static int abc_activitychooserview_choose_application = 2131034119;
        public final static int abc_capital_off = 2131034120;
        public final static int abc_capital_on = 2131034121;
        public final static int abc_search_hint = 2131034122;
        public final static int abc_searchview_description_clear = 2131034123;
        public final static int abc_searchview_description_query = 2131034124;
        public final static int abc_searchview_description_search = 2131034125;
        public final static int abc_searchview_description_submit = 2131034126;
        public final static int abc_searchview_description_voice = 2131034127;
        public final static int abc_shareactionprovider_share_with = 2131034128;
        public final static int abc_shareactionprovider_share_with_application = 2131034129;
        public final static int abc_toolbar_collapse_description = 2131034130;
        public final static int appbar_scrolling_view_behavior = 2131034180;
        public final static int character_counter_pattern = 2131034183;
        /**
         * One of six fields the dialog reads: the two button labels, the title, the message
         * format, the link format and the link text. They are blank finals assigned in the static
         * block below, so they are not compile-time constants and are read from this class
         * whenever they are used.
         */
        public final static int continue_button_text;
        /**
         * A format that takes one argument, which is either the link or the plain policy text.
         */
        public final static int dialog_text;
        public final static int dialog_title;
        public final static int exit_button_text;
        /**
         * A format that takes two arguments, the URL first and the link text second, in the order
         * buildPolicyText passes them.
         */
        public final static int html_link;
        public final static int privacy_policy;
        public final static int status_bar_notification_info_overflow = 2131034157;

        /**
         * Runs once when Strings is first initialised, before any of these six fields can be read.
         */
        static
        {
            continue_button_text = 2131034160;
            dialog_text = 2131034161;
            dialog_title = 2131034162;
            exit_button_text = 2131034163;
            html_link = 2131034190;
            privacy_policy = 2131034164;
        }
    }
}
