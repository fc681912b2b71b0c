/*
 * Builds implicit intents and starts them on the given context. rateApp and shareApp both use
 * storeLink, which appends the package name to the web store URL. openMoreApps fetches a link on
 * an IO thread and opens it on the main thread through open.
 */
package com.obralix.appweb.weather.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obralix.appweb.weather.R;
import com.obralix.appweb.weather.config.AppComponents;
import com.utils.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Settings actions that hand off to other apps: report mail, store page, share and more apps.
 */
public class ShareHelper {

    public static void sendReport(Context context) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:app@support.example"))
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name)));
    }

    /**
     * Opens the store app, or the web store page when no store app is installed.
     */
    public static void rateApp(Context context) {
        try {
            // If no app handles the market scheme, startActivity throws ActivityNotFoundException
            // and the https store page is opened instead.
            open(context, "market://details?id=" + context.getPackageName());
        } catch (ActivityNotFoundException e) {
            open(context, storeLink(context));
        }
    }

    public static void shareApp(Context context) {
        String name = context.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, name)
                .putExtra(Intent.EXTRA_TEXT, name + "\n" + storeLink(context));
        // The chooser lets the user pick any app that accepts plain text, and its title is the app
        // name.
        context.startActivity(Intent.createChooser(intent, name));
    }

    /**
     * Errors, including a link no activity can open, are only logged.
     */
    public static void openMoreApps(Context context) {
        AppComponents.getInstance().getMoreAppRepository().fetchMoreApps()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> open(context, info.moreApp), e -> Logger.e(e));
    }

    private static String storeLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * Parses url as a URI and sends a view intent; each caller decides what happens when no
     * activity can handle it.
     */
    private static void open(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
