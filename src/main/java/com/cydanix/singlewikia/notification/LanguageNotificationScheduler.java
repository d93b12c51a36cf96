/*
 * Detects that the configuration has started offering a given language for this wiki and schedules
 * a single notification about it. The languages seen at the previous start are kept in their own
 * shared preferences. isUserLanguageAdded compares against that set, and refreshCurrentData
 * overwrites it with the current list. Within one start, isUserLanguageAdded must therefore run
 * before refreshCurrentData, or the new language already counts as known. The notification is
 * built at once and handed to LanguageNotificationReceiver by an alarm an hour later.
 */
package com.cydanix.singlewikia.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.cydanix.library.push.NotificationChannelManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.receiver.LanguageNotificationReceiver;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Tells the user once that the wiki has come out in the language of the device: the languages the config
 * offered at the last start are kept, and a language that is new since then gets a notification.
 */
public class LanguageNotificationScheduler {

    private static final String PREFERENCES_NAME = "language_notification";
    private static final String KEY_LANGUAGES = "languages";
    /**
     * This value is both the notification id given to the receiver and the request code of both
     * PendingIntents. Their different actions keep those two intents apart.
     */
    private static final int NOTIFICATION_ID = 10;
    /**
     * The delay is one hour, that is 3,600,000 ms after scheduling.
     */
    private static final long NOTIFICATION_DELAY_MILLIS = TimeUnit.HOURS.toMillis(1);
    private static final String NOTIFICATION_TEXT = "%1$s is now available in %2$s. Tap to read it.";

    private final Context context;
    private final SharedPreferences preferences;
    private final WikiPreferences wikiPreferences;
    private final NotificationChannelManager notificationChannelManager = new NotificationChannelManager();

    public LanguageNotificationScheduler(Context context) {
        // The application context is kept because it is used later for the channel, strings,
        // intents and the alarm service.
        this.context = context.getApplicationContext();
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        this.wikiPreferences = new WikiPreferences(context);
    }

    /**
     * Whether the config offers the language now, did not at the last start, and the user reads the wiki in another one.
     */
    public boolean isUserLanguageAdded(String language) {
        // An empty set means nothing has been stored yet, as on the first start. That case returns
        // false rather than treating every language as new.
        final Set<String> knownLanguages = preferences.getStringSet(KEY_LANGUAGES, Collections.<String>emptySet());
        // For example, with stored {en}, current {en, de} and the wiki read in en, "de" gives
        // true. With the wiki already read in de, it gives false.
        return !knownLanguages.isEmpty()
                && !knownLanguages.contains(language)
                && wikiPreferences.getLanguages().contains(language)
                && !language.equals(wikiPreferences.getWikiData().getLangCode());
    }

    public void setNotificationForLanguage(String language) {
        // The channel is created before the builder uses CHANNEL_ID, since Android 8 and later do
        // not show notifications posted to a channel that does not exist.
        notificationChannelManager.createDefaultNotificationChannel(context);

        // The language name is written in that language itself, so "de" gives "Deutsch".
        final String displayLanguage = new Locale(language).getDisplayLanguage(new Locale(language));
        final String text = String.format(NOTIFICATION_TEXT, context.getString(R.string.app_name_full), displayLanguage);

        // Tapping the notification sends ACTION_OPEN_NOTIFICATION to the receiver rather than
        // opening an activity directly.
        final Intent openIntent = new Intent(context, LanguageNotificationReceiver.class)
                .setAction(LanguageNotificationReceiver.ACTION_OPEN_NOTIFICATION);
        final Notification notification = new NotificationCompat.Builder(context, NotificationChannelManager.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_fandom_notification)
                .setContentTitle(context.getString(R.string.app_name_full))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(PendingIntent.getBroadcast(context, NOTIFICATION_ID, openIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build();

        // The finished Notification travels as an extra, so the receiver gets it ready-built when
        // the alarm fires.
        final Intent showIntent = new Intent(context, LanguageNotificationReceiver.class)
                .setAction(LanguageNotificationReceiver.ACTION_SHOW_NOTIFICATION)
                .putExtra(LanguageNotificationReceiver.EXTRA_NOTIFICATION, notification)
                .putExtra(LanguageNotificationReceiver.EXTRA_NOTIFICATION_ID, NOTIFICATION_ID);
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier pending show intent. Setting an
        // alarm with an equal PendingIntent also replaces the earlier alarm, so repeated calls
        // leave only one scheduled notification.
        final PendingIntent showPendingIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID, showIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device. If it is asleep an hour later, the broadcast is delivered
        // when it next wakes.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + NOTIFICATION_DELAY_MILLIS, showPendingIntent);
    }

    /**
     * Keeps the languages the config offers now, for the next start.
     */
    public void refreshCurrentData() {
        // This overwrites the set read by isUserLanguageAdded. apply changes the in-memory value
        // at once and writes it to disk asynchronously.
        preferences.edit()
                .putStringSet(KEY_LANGUAGES, new HashSet<>(wikiPreferences.getLanguages()))
                .apply();
    }
}
