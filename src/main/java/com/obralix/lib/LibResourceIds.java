/*
 * Gives library code int constants that alias the host app's generated R values for strings, view
 * ids and layouts, grouped by resource kind into three nested holder classes. Each constant copies
 * the value of the matching R field, and the class holds no logic or state. Library classes can
 * use these names instead of referring to the app's R class themselves. If a resource is renamed
 * or removed in the app, the matching line here stops compiling, so the two must change together.
 */
package com.obralix.lib;

/**
 * Resource ids of this library module.
 **/

public final class LibResourceIds {
    /**
     * String resource aliases; each constant has the same name as its R.string field, including
     * the trailing 3, so a name found in code maps one-to-one to the resource.
     */
    public static final class StringIds {
        public static final int dialog_rate_title3 = com.obralix.appweb.weather.R.string.dialog_rate_title3;
        public static final int common_give_5_start_prompt3 = com.obralix.appweb.weather.R.string.common_give_5_start_prompt3;
        public static final int dialog_rate_fivestar3 = com.obralix.appweb.weather.R.string.dialog_rate_fivestar3;
        public static final int dialog_rate_nothanks3 = com.obralix.appweb.weather.R.string.dialog_rate_nothanks3;
        public static final int dialog_rate_dislike3 = com.obralix.appweb.weather.R.string.dialog_rate_dislike3;
        public static final int no_email_client_toast3 = com.obralix.appweb.weather.R.string.no_email_client_toast3;
        public static final int title_fb_mail3 = com.obralix.appweb.weather.R.string.title_fb_mail3;
        public static final int rate_dislike3 = com.obralix.appweb.weather.R.string.rate_dislike3;
    }

    /**
     * View id aliases taken from R.id. Names keep the exact spelling of the R fields, so renaming
     * a constant here also means updating every caller that uses it.
     */
    public static final class ViewIds {
        public static final int listview = com.obralix.appweb.weather.R.id.listview;
        public static final int btn_rate = com.obralix.appweb.weather.R.id.btn_rate;
        /**
         * webView1 is a view id, while the webview constant in LayoutIds is a layout id: they are
         * separate int values from different R classes and cannot stand in for each other.
         */
        public static final int webView1 = com.obralix.appweb.weather.R.id.webView1;
        public static final int btn_later = com.obralix.appweb.weather.R.id.btn_later;
        public static final int img_bar_gift = com.obralix.appweb.weather.R.id.img_bar_gift;
        public static final int title_app = com.obralix.appweb.weather.R.id.title_app;
        public static final int img_app_download = com.obralix.appweb.weather.R.id.img_app_download;
        public static final int img_bar_settings = com.obralix.appweb.weather.R.id.img_bar_settings;
        public static final int tv_player_title = com.obralix.appweb.weather.R.id.tv_player_title;
        public static final int rating_5_stars = com.obralix.appweb.weather.R.id.rating_5_stars;
        public static final int tv_app_name = com.obralix.appweb.weather.R.id.tv_app_name;
        public static final int btn_cancel = com.obralix.appweb.weather.R.id.btn_cancel;
        public static final int img_app_icon = com.obralix.appweb.weather.R.id.img_app_icon;
        public static final int laylout_bar_profile_setting = com.obralix.appweb.weather.R.id.laylout_bar_profile_setting;
        public static final int ratingBar1 = com.obralix.appweb.weather.R.id.ratingBar1;
        public static final int tv_des = com.obralix.appweb.weather.R.id.tv_des;
        public static final int tv_time = com.obralix.appweb.weather.R.id.tv_time;
        public static final int ln_time = com.obralix.appweb.weather.R.id.ln_time;
        public static final int textview = com.obralix.appweb.weather.R.id.textview;
        public static final int list_photo = com.obralix.appweb.weather.R.id.list_photo;
        public static final int view_photo_1 = com.obralix.appweb.weather.R.id.view_photo_1;
        public static final int bgr_get_now = com.obralix.appweb.weather.R.id.bgr_get_now;
        public static final int tv_vote = com.obralix.appweb.weather.R.id.tv_vote;
        public static final int header = com.obralix.appweb.weather.R.id.header;
    }

    /**
     * Layout aliases taken from R.layout; the values are meant for places that expect a layout
     * resource id, such as inflating a view or setting an activity's content.
     */
    public static final class LayoutIds {
        public static final int show_apps_activity = com.obralix.appweb.weather.R.layout.show_apps_activity;
        public static final int item_listview_layout = com.obralix.appweb.weather.R.layout.item_listview_layout;
        public static final int rate_dialog_activity_high_score = com.obralix.appweb.weather.R.layout.rate_dialog_activity_high_score;
        public static final int activity_more_apps = com.obralix.appweb.weather.R.layout.activity_more_apps;
        public static final int layput_list_apps_ads = com.obralix.appweb.weather.R.layout.layput_list_apps_ads;
        public static final int item_list_app = com.obralix.appweb.weather.R.layout.item_list_app;
        public static final int bar_activity = com.obralix.appweb.weather.R.layout.bar_activity;
        public static final int webview = com.obralix.appweb.weather.R.layout.webview;
        public static final int layout_notification_ads = com.obralix.appweb.weather.R.layout.layout_notification_ads;
        public static final int bar_recorder_activity = com.obralix.appweb.weather.R.layout.bar_recorder_activity;
    }
}
