/*
 * Builds sharing Intents for email, SMS, any text receiver and several messaging packages, and
 * checks whether those packages are installed. The package-specific builders start from the
 * plain-text ACTION_SEND template and then pin it to one package with setPackage. The install
 * checks delegate to PackageManagerUtils.isInstalled.
 */
package com.cydanix.library.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.cydanix.commons.utils.PackageManagerUtils;

public class ShareAppsUtils {

    private static final String FACEBOOK_MESSENGER = "com.facebook.orca";
    private static final String FACEBOOK = "com.facebook.katana";
    private static final String WHATS_APP = "com.whatsapp";
    private static final String LINE = "jp.naver.line.android";
    private static final String LINE_LITE = "com.linecorp.linelite";

    private ShareAppsUtils() {
    }

    public static boolean isFacebookInstalled(final Context context) {
        return PackageManagerUtils.isInstalled(FACEBOOK, context.getPackageManager());
    }

    public static boolean isFacebookMessengerInstalled(Context context) {
        return PackageManagerUtils.isInstalled(FACEBOOK_MESSENGER, context.getPackageManager());
    }

    public static boolean isWhatsUpInstalled(Context context) {
        return PackageManagerUtils.isInstalled(WHATS_APP, context.getPackageManager());
    }

    public static boolean isLineInstalled(Context context) {
        return PackageManagerUtils.isInstalled(LINE, context.getPackageManager());
    }

    public static boolean isLineLiteInstalled(Context context) {
        return PackageManagerUtils.isInstalled(LINE_LITE, context.getPackageManager());
    }

    public static Intent shareViaEmail(String title, String text) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto: URI matches only email handlers; no recipient is set.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        return emailIntent;
    }

    public static Intent shareViaSms(String text) {
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
        // The smsto: URI limits handlers to messaging apps, and the text goes in the sms_body
        // extra rather than EXTRA_TEXT.
        smsIntent.setData(Uri.parse("smsto:"));
        smsIntent.putExtra("sms_body", text);
        return smsIntent;
    }

    public static Intent shareViaAnotherApp(String text, @Nullable String title) {
        Intent pickerIntent = getShareTextMessageIntent(text);
        // A null title leaves EXTRA_SUBJECT unset instead of storing null.
        if (title != null) {
            pickerIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        return pickerIntent;
    }

    public static Intent shareViaFacebook(Context context, String text) {
        // without Facebook installed the intent is left open for any app
        Intent pickerIntent = getShareTextMessageIntent(text);
        if (isFacebookInstalled(context)) {
            pickerIntent.setPackage(FACEBOOK);
        }
        return pickerIntent;
    }

    public static Intent shareViaFacebookWeb(String shareUrl) {
        // shareUrl is appended to the query as given, and the page opens through whatever handles
        // ACTION_VIEW for it.
        String url = "https://www.facebook.com/sharer/sharer.php?u=" + shareUrl;
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public static Intent shareViaFacebookMessenger(String text) {
        Intent pickerIntent = getShareTextMessageIntent(text);
        // The package is pinned without an install check, so starting this intent while that
        // package is absent throws ActivityNotFoundException; check isFacebookMessengerInstalled
        // first. The same holds for shareViaWhatsApp.
        pickerIntent.setPackage(FACEBOOK_MESSENGER);
        return pickerIntent;
    }

    public static Intent shareViaWhatsApp(String text) {
        Intent pickerIntent = getShareTextMessageIntent(text);
        pickerIntent.setPackage(WHATS_APP);
        return pickerIntent;
    }

    public static Intent shareViaLine(Context context, String text) {
        Intent pickerIntent = getShareTextMessageIntent(text);
        if (isLineInstalled(context)) {
            pickerIntent.setPackage(LINE);
        } else {
            // The lite package is used without checking that it is installed either.
            pickerIntent.setPackage(LINE_LITE);
        }
        return pickerIntent;
    }

    /**
     * This is the shared template: ACTION_SEND, plain-text type and the text as EXTRA_TEXT, with
     * no package set.
     */
    private static Intent getShareTextMessageIntent(String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        return sendIntent;
    }
}
