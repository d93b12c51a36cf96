/*
 * Static helpers that probe for browser and store handlers, format numbers and dates, build
 * feedback email, read screen orientation and brightness, render a view to a bitmap and parse
 * JSON. The feedback path chains getFeedbackIntent to getFeedbackContent for the body and to
 * getEmailIntentChooser for the chooser. getOrientation hands off to a helper chosen by whether
 * the rotation is 0/180 or 90/270. The parsing helpers log failures and return null instead of
 * throwing.
 */
package com.cydanix.library.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;

import com.cydanix.commons.utils.PackageManagerUtils;
import com.cydanix.library.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class Utils {

    private static final String TAG = Utils.class.getCanonicalName();

    /**
     * getFeedbackContent fills this with app name, app version, device model and OS release. It
     * follows the feedback_debug text, as a colon, a newline and then "<name> <version>, <model>,
     * <release>".
     */
    private static final String EMAIL_DEBUG_DETAILS = ":\n%s %s, %s, %s";
    private static final String EMAIL_SEPARATOR = "\n\n\n\n------------\n";
    private static final String DATE_FORMAT_SERVER = "yyyy-MM-dd HH:mm:ss";
    //FIXME: think about using ISO dates everywhere to reuse the same format string
    private static final String DATE_FORMAT_REGISTRATION = "yyyy-MM-dd";
    /**
     * isRenderScriptSupported checks the primary and secondary CPU ABI against this list.
     */
    private static final List<String> RENDERSCRIPT_SUPPORTED_ABIS = Arrays.asList("armeabi-v7a", "mips", "x86");
    private static final String QUOTE_ENTITY = "&quot;";
    private static final String DOUBLE_QUOTES = "\"";

    /* Static utility class */
    private Utils() {}

    public static boolean isDeviceSupportsWebIntent(@NonNull Context context) {
        // Probes with a dummy browsable http URL and returns true only when at least one matching
        // activity is reported.
        final Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        testIntent.setData(Uri.parse("http://wiki.example"));
        return !PackageManagerUtils.getFilteredIntentList(context, testIntent).isEmpty();
    }

    /**
     * Integer division truncates the thousands, so 1500 gives "1k" and 999999 gives "999k". From a
     * million up, one decimal is kept in US format, so 2340000 gives "2.3m". Values under 1000,
     * negatives included, come back as plain digits.
     */
    public static String humanizeNumber(final int number) {
        final String number_string = Integer.toString(number);
        if (number >= 1000000) {
            return String.format(Locale.US, "%.1fm", number/1000000.0);
        }
        else if (number >= 1000) {
            return number/1000 + "k";
        }
        else {
            return number_string;
        }
    }

    public static Date parseDate(final String dateString) {
        // A new SimpleDateFormat is made per call, since that class is not thread-safe. Parsing
        // uses the default locale and time zone. It returns null on a malformed string, so callers
        // must check.
        final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_SERVER, Locale.getDefault());
        try {
            return dateFormat.parse(dateString);
        } catch (ParseException e) {
            Log.e(TAG, "ParseException trying to convert date: ", e);
            return null;
        }
    }

    public static Intent getFeedbackIntent(final Context context) {
        final String appName = context.getResources().getString(R.string.app_name);
        final String emailSubject = context.getResources().getString(R.string.feedback_subject, appName);
        final String chooserTitle = context.getResources().getText(R.string.give_feedback) + ": ";
        final String emailBody = getFeedbackContent(context);
        final String supportEmail = context.getString(R.string.support_email);

        return getEmailIntentChooser(supportEmail, emailSubject, emailBody, chooserTitle);
    }

    public static String getFeedbackContent(final Context context) {
        final String appVersion = PackageManagerUtils.getAppVersion(context);
        final String appName = context.getResources().getString(R.string.app_name);
        final String feedbackDebug = context.getResources().getString(R.string.feedback_debug);
        final String emailDebugDetails = String.format(EMAIL_DEBUG_DETAILS, appName, appVersion, Build.MODEL, Build.VERSION.RELEASE);
        // The body is feedback_content, then the dashed separator after blank lines, then
        // feedback_debug with the details line.
        final String emailBody = context.getResources().getString(R.string.feedback_content) + EMAIL_SEPARATOR + feedbackDebug + emailDebugDetails;

        return emailBody;
    }

    public static Intent getEmailIntentChooser(final String emailTo, final String emailSubject, final String emailBody, final String chooserTitle) {
        final Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
        mailIntent.setType("plain/text");
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        mailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
        // Wrapping in a chooser makes the user pick the mail app even if a default is set.
        return Intent.createChooser(mailIntent, chooserTitle);
    }

    public static void openApp(Context context, String packageName) {
        final PackageManager manager = context.getPackageManager();
        final Intent intent = manager.getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null for a package that is missing or has no launcher
        // activity; that case is logged and nothing starts.
        if (intent == null) {
            Log.e(TAG, "No launch intent for package: " + packageName);
            return;
        }
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(intent);
    }

    public static void openGooglePlayApp(Context context, String appPackageName) {
        openPlayIntent(context, Uri.parse("market://details?id=" + appPackageName),
                Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
    }

    private static void openPlayIntent(final Context context, final Uri playStoreIntentUri, final Uri playStoreWebUri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, playStoreIntentUri);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        // The store-app URI is used only when some activity resolves it. Otherwise the web URL
        // opens, so devices without the store app still work.
        if(!context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            context.startActivity(intent);
        }
        else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, playStoreWebUri));
        }
    }

    public static int getToolbarHeight(Context context) {
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                new int[] { R.attr.actionBarSize }
        );
        // Index 0 is the one requested attribute, and 0 is returned if the theme lacks it. The
        // float is truncated to whole pixels, and the array must be recycled after reading.
        int toolbarHeight = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();

        return toolbarHeight;
    }

    public static boolean isRenderScriptSupported() {
        return RENDERSCRIPT_SUPPORTED_ABIS.contains(Build.CPU_ABI)
                || RENDERSCRIPT_SUPPORTED_ABIS.contains(Build.CPU_ABI2);
    }

    public static String replaceEntitiesWithQuotes(final String string) {
        // Replaces every &quot; literally with a double quote and leaves other entities as they
        // are.
        return string.replace(QUOTE_ENTITY, DOUBLE_QUOTES);
    }

    public static String getHumanReadableDateFrom(final Calendar calendar) {
        return DateFormat.getDateInstance(DateFormat.LONG)
                .format(calendar.getTime());
    }

    public static String getRegistrationFormattedDateFrom(final Calendar calendar) {
        // Locale.US keeps ASCII digits for the yyyy-MM-dd pattern, unlike
        // getHumanReadableDateFrom, which uses the default locale's long style.
        return new SimpleDateFormat(DATE_FORMAT_REGISTRATION, Locale.US)
                .format(calendar.getTime());
    }

    public static int getOrientation(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        Point size = new Point();
        display.getSize(size);

        return getOrientation(size, rotation);
    }

    private static int getOrientation(Point size, int rotation) {
        // Rotation is relative to the device's natural orientation, so a wide size at 0 or 180
        // means a naturally landscape device. For example, rotation 90 with size 1920x1080 gives
        // LANDSCAPE, rotation 270 with that size gives REVERSE_LANDSCAPE, and rotation 90 with a
        // tall size gives REVERSE_PORTRAIT.
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180
                ? getOrientationFromVerticalRotation(size, rotation)
                : getOrientationFromHorizontalRotation(size, rotation);
    }

    private static int getOrientationFromVerticalRotation(Point size, int rotation) {
        if(size.x > size.y) {
            return rotation == Surface.ROTATION_0
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else {
            return rotation == Surface.ROTATION_0
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        }
    }

    private static int getOrientationFromHorizontalRotation(Point size, int rotation) {
        if(size.x > size.y) {
            return rotation == Surface.ROTATION_90
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else {
            return rotation == Surface.ROTATION_90
                    ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    public static Bitmap getBitmapFromView(View view) {
        // createBitmap throws IllegalArgumentException when the view has zero width or height, as
        // before it is laid out.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return returnedBitmap;
    }

    @RequiresPermission(Manifest.permission.WRITE_SETTINGS)
    public static void setSystemBrightness(final Context context, @IntRange(from = 0, to = 255) final int brightness) {
        // This writes the global setting directly; the caller must hold WRITE_SETTINGS and keep
        // the value within 0 to 255.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    @IntRange(from = 0, to = 255)
    public static int getSystemBrightness(final Context context) {
        int currentBrightnessLevel = 0;
        try {
            currentBrightnessLevel = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG, "SettingNotFoundException while getting system brightness", e);
        }

        return currentBrightnessLevel;
    }

    public static boolean isFragmentAdded(final Fragment fragment){
        // True only while the fragment is added and neither being removed nor detached.
        return fragment.isAdded() && !fragment.isRemoving() && !fragment.isDetached();
    }

    public static JSONArray toJsonArray(String jsonString) {
        try {
            // Malformed JSON is logged and yields null rather than an exception.
            return new JSONArray(jsonString);
        } catch (JSONException e) {
            Log.e(TAG, "failed to create JSONArray", e);
            return null;
        }
    }

    public static String getLibraryVersionName() {
        return "unspecified";
    }
}
