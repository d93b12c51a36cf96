package com.cydanix.singlewikia.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app, as Android does it, on Robolectric: starts the activities and services
 * that the app's intents resolve to (keeping the activity stack, results and finishing), lets the main looper
 * and the app's background work run, and reads what the screen shows. Used by {@link Start} and the job tests.
 */
public class AppHost {

    /**
     * Each step() moves the main looper's clock this far.
     */
    private static final long STEP_MS = 100;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The activity stack. The last entry is the resumed activity.
     */
    private final LinkedList<Entry> stack = new LinkedList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /**
     * Intents sent outside the app since the last print(), which clears them.
     */
    private final List<Intent> outside = new ArrayList<>();
    /**
     * The last outside intent started for a result, and the activity that started it.
     * answerOutside() and allow() reply to this pair.
     */
    private Intent outsideRequest;
    private Activity outsideCaller;
    private final PrintStream out;
    private int toastsPrinted;
    /**
     * So print() reports each notification only once.
     */
    private final java.util.Set<android.app.Notification> notificationsPrinted = new java.util.HashSet<>();

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    public AppHost(PrintStream out) {
        this.out = out;
        // the manifest's normal permissions, which Android grants at install
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.WAKE_LOCK);
        // Registers DeviceMedia under the MediaStore authority, so the rows photo() inserts go to
        // it.
        Robolectric.setupContentProvider(DeviceMedia.class, android.provider.MediaStore.AUTHORITY); // the device's photos
    }

    /** Starts the launcher activity from the MAIN/LAUNCHER intent, and waits out the splash screen. */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        deliver(intent);
        print("launcher");
        Activity launcher = current();
        // At most 150 steps, about 15 s of looper time, for the splash screen to hand over to the
        // next activity. A null launcher skips the wait.
        for (int i = 0; i < 150 && launcher != null && current() == launcher; i++) {
            step();
        }
        settle();
        return current();
    }

    /** Delivers an intent as Android would: to the activity, service or receivers it resolves to. */
    public void deliver(Intent intent) {
        // start() returns false when no activity of the app takes the intent. A service comes
        // next; a broadcast is the fallback.
        if (!start(intent, -1)) {
            if (resolveService(intent) != null) {
                startService(intent);
            } else {
                app.sendBroadcast(intent);
            }
        }
        settle();
    }

    /** A deep link URL, or an intent URI ("intent:#Intent;action=...;component=...;S.key=value;end"). */
    public void deliver(String urlOrIntentUri) throws Exception {
        Intent intent = urlOrIntentUri.startsWith("intent:")
                ? Intent.parseUri(urlOrIntentUri, Intent.URI_INTENT_SCHEME)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(urlOrIntentUri)).addCategory(Intent.CATEGORY_BROWSABLE);
        // NEW_TASK, as for any intent arriving from outside the app.
        deliver(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The resumed activity, or null when none is left. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.getLast().controller.get();
    }

    /** Intents the app sent to apps other than itself (browser, store, share, YouTube...). */
    public List<Intent> outsideIntents() {
        return outside;
    }

    /** Fires a PendingIntent (a notification's content or action, an alarm) as Android does, then settles. */
    public void fire(android.app.PendingIntent pendingIntent) throws android.app.PendingIntent.CanceledException {
        pendingIntent.send();
        settle();
    }

    /**
     * Opens the notification whose title or text is this, as a tap in the notification shade does, once it shows;
     * or, given an action, presses that notification's button with this title.
     */
    public void openNotification(String text, String action) throws android.app.PendingIntent.CanceledException {
        android.app.NotificationManager manager = notificationManager();
        // Up to 30 s of wall time. The active notifications are read again after each step, so one
        // posted late is still found.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; step()) {
            for (android.service.notification.StatusBarNotification shown : manager.getActiveNotifications()) {
                android.app.Notification notification = shown.getNotification();
                if (!text.equals(String.valueOf(notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)))
                        && !text.equals(String.valueOf(notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)))) {
                    continue;
                }
                // A tap uses the content intent; a button's title picks its action intent. If two
                // buttons share a title, the last one wins.
                android.app.PendingIntent pressed = action == null ? notification.contentIntent : null;
                for (int i = 0; action != null && notification.actions != null && i < notification.actions.length; i++) {
                    if (action.contentEquals(notification.actions[i].title)) {
                        pressed = notification.actions[i].actionIntent;
                    }
                }
                if (pressed == null) {
                    throw new IllegalArgumentException("the notification " + text + " has no button " + action);
                }
                // Only a tap on the body auto-cancels, and only when the notification asks for it.
                if (action == null && (notification.flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) {
                    manager.cancel(shown.getTag(), shown.getId()); // a button's press leaves that to the app
                }
                fire(pressed);
                return;
            }
        }
        throw new IllegalArgumentException("no notification shows " + text);
    }

    private android.app.NotificationManager notificationManager() {
        return (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    /** Lets AlarmManager's clock run ahead: every scheduled alarm goes off, in order. Returns how many fired. */
    public int fireAlarms() throws android.app.PendingIntent.CanceledException {
        org.robolectric.shadows.ShadowAlarmManager alarms =
                shadowOf((android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
        int fired = 0;
        // Alarms are handed out one at a time in order, each fired and settled before the next is
        // taken.
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm; (alarm = alarms.getNextScheduledAlarm()) != null; fired++) {
            fire(alarm.operation);
        }
        return fired;
    }

    /** The item with this title in the toolbar's menu (shown or in the overflow), or null. */
    public android.view.MenuItem menuItem(String title) {
        for (View root : windows()) {
            for (View toolbar : ofType(root, android.support.v7.widget.Toolbar.class, new ArrayList<View>())) {
                android.view.Menu menu = ((android.support.v7.widget.Toolbar) toolbar).getMenu();
                for (int i = 0; i < menu.size(); i++) {
                    if (title.contentEquals(menu.getItem(i).getTitle())) {
                        return menu.getItem(i);
                    }
                }
            }
        }
        return null;
    }

    /** Taps the toolbar menu item with this title: its action view when it has one, else the item itself. */
    public void tapMenu(String title) {
        android.view.MenuItem item = menuItem(title);
        if (item == null) {
            throw new IllegalArgumentException("no menu item " + title + "\n" + screenText());
        }
        // An item with an action view is clicked through that view. A disabled plain item is
        // ignored, as on Android.
        if (item.getActionView() != null) {
            click(item.getActionView());
        } else if (item.isEnabled()) {
            current().onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
        }
        settle();
    }

    /** Taps the link (a clickable span) that shows this text inside a text on the screen, top window first. */
    public void tapLink(String text) {
        List<View> roots = windows();
        // windows() lists the top window last, so this walks backwards to try the top window
        // first.
        for (int i = roots.size() - 1; i >= 0; i--) {
            for (View view : ofType(roots.get(i), TextView.class, new ArrayList<View>())) {
                CharSequence shown = ((TextView) view).getText();
                if (!view.isShown() || !(shown instanceof android.text.Spanned)) {
                    continue;
                }
                android.text.Spanned spanned = (android.text.Spanned) shown;
                for (android.text.style.ClickableSpan span
                        : spanned.getSpans(0, shown.length(), android.text.style.ClickableSpan.class)) {
                    if (text.contentEquals(shown.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)))) {
                        span.onClick(view);
                        settle();
                        return;
                    }
                }
            }
        }
        throw new IllegalArgumentException("no link " + text + "\n" + screenText());
    }

    /** Drags a finger from the middle of the view that shows this target by dy pixels (down > 0), then lifts it. */
    public void drag(String target, int dy) {
        View view = find(target);
        if (view == null) {
            throw new IllegalArgumentException("nothing on the screen shows " + target + "\n" + screenText());
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        View root = view.getRootView();
        int steps = 10;
        // i = 0 is DOWN, 1..10 are MOVEs, 11 is UP. With dy = 300 each move adds 30 px, and UP
        // stays at the full 300 (i is capped at steps).
        for (int i = 0; i <= steps + 1; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i > steps ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            float moved = dy * (float) Math.min(i, steps) / steps;
            // Event times are 50 ms apart, matching the 50 ms the looper advances after each event
            // but the last.
            android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down + 50L * i, action, x, y + moved, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
            if (i <= steps) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }
        finishAnimations(root);
        settle();
    }

    /**
     * Lets the view animations (android.view.animation) that the gesture started run out, and tells their views
     * as drawing does on Android (View.onAnimationEnd; Robolectric runs the animation but leaves this out).
     */
    private static void finishAnimations(View root) {
        List<View> views = new ArrayList<>();
        List<android.view.animation.Animation> animations = new ArrayList<>();
        for (View view : allViews(root, new ArrayList<View>())) {
            if (view.getAnimation() != null && !view.getAnimation().hasEnded()) {
                views.add(view);
                animations.add(view.getAnimation());
            }
        }
        // One second of looper time, for the animations to run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < views.size(); i++) {
            // Only animations that have ended are reported; one still running gets no
            // onAnimationEnd.
            if (animations.get(i).hasEnded()) {
                try {
                    // Reached by reflection because View.onAnimationEnd is protected.
                    Method end = View.class.getDeclaredMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(views.get(i));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Answers the last request for a result that the app sent outside itself (a photo picked...), as that app would. */
    public void answerOutside(int resultCode, Intent data) {
        shadowOf(outsideCaller).receiveResult(outsideRequest, resultCode, data);
        settle();
    }

    /** Answers the app's last permission request as the system dialog's Allow does: grants them, hands back the result. */
    public void allow() {
        // Null when the last outside request was not a permission request, i.e. not carrying these
        // names.
        String[] asked = outsideRequest == null ? null
                : outsideRequest.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        if (asked == null) {
            throw new IllegalStateException("the app asked for no permission\n" + screenText());
        }
        shadowOf(app).grantPermissions(asked);
        answerOutside(Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[asked.length])); // all GRANTED (0)
    }

    /** Puts this image file on the device, as a photo taken earlier: a row of the media provider's images table. */
    public void photo(java.io.File file) throws java.io.IOException {
        // The width and height come from decoding the file itself.
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(file);
        android.content.ContentValues row = new android.content.ContentValues();
        row.put(android.provider.MediaStore.Images.Media.DATA, file.getAbsolutePath());
        row.put(android.provider.MediaStore.Images.Media.MIME_TYPE, java.net.URLConnection.guessContentTypeFromName(file.getName()));
        row.put(android.provider.MediaStore.Images.Media.WIDTH, image.getWidth());
        row.put(android.provider.MediaStore.Images.Media.HEIGHT, image.getHeight());
        // DATE_ADDED is in seconds; lastModified() is in milliseconds.
        row.put(android.provider.MediaStore.Images.Media.DATE_ADDED, file.lastModified() / 1000);
        app.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** Touches the view that shows this target with a finger (down, then up), for views that act on touches. */
    public void touch(String target) {
        View view = find(target);
        if (view == null) {
            throw new IllegalArgumentException("nothing on the screen shows " + target + "\n" + screenText());
        }
        long down = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            // DOWN is 0 and UP is 1, so the times are down + 0 and down + 50. The coordinates are
            // in the view's own frame because the events go to the view, not the root.
            android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down + 50L * action, action,
                    view.getWidth() / 2f, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
    }

    /** The texts inside the bounds of their window (not scrolled or paged out of it), one a line. */
    public String visibleText() {
        StringBuilder text = new StringBuilder();
        for (View root : windows()) {
            for (View view : ofType(root, TextView.class, new ArrayList<View>())) {
                // getGlobalVisibleRect is false for a view clipped wholly out of its window, as in
                // a scrolled list or another page.
                if (view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect())) {
                    text.append("  ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
                }
            }
        }
        return text.toString();
    }

    private static List<View> allViews(View view, List<View> found) {
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                allViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static List<View> ofType(View view, Class<?> type, List<View> found) {
        // Stops at a match: views of the type nested inside another are not collected.
        if (type.isInstance(view)) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ofType(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** Lets the app run until what it shows stops changing. */
    public void settle() {
        // Each step changes the screen or not. The app is settled after 1 s of wall time with no
        // change; after 30 s it stops regardless.
        String last = null;
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 30000;
        while (System.currentTimeMillis() < end) {
            boolean moved = step();
            String now = screenText();
            if (moved || !now.equals(last)) {
                last = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 1000) {
                return;
            }
        }
    }

    /** Lets the app run for about this long (the main looper's clock moves with it). */
    public void waitFor(long millis) {
        // Wall time. Each step moves the looper 100 ms but takes at least 20 ms, so the looper's
        // clock can run ahead of millis.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
        settle();
    }

    /** Taps the view that shows this text (or content description), or that has this id ("id/name"). */
    public void tap(String target) {
        View view = find(target);
        if (view == null) {
            throw new IllegalArgumentException("nothing on the screen shows " + target + "\n" + screenText());
        }
        click(view);
        settle();
    }

    /** Taps like tap(), but lets the app run only until this text shows (a snackbar's action, say), not until it settles. */
    public void tapUntilShown(String target, String shown) {
        View view = find(target);
        if (view == null) {
            throw new IllegalArgumentException("nothing on the screen shows " + target + "\n" + screenText());
        }
        click(view);
        // No settle(): a text that shows only briefly, such as a snackbar's action, is still on
        // the screen when this returns.
        for (long end = System.currentTimeMillis() + 30000; find(shown) == null && System.currentTimeMillis() < end; ) {
            step();
        }
    }

    /** Touches the middle of the view that shows this target and lifts the finger at once: a tap as touch events. */
    public void press(String target) {
        View view = find(target);
        if (view == null) {
            throw new IllegalArgumentException("nothing on the screen shows " + target + "\n" + screenText());
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            // Action 0 is ACTION_DOWN, so DOWN is at down + 0 and UP at down + 50.
            android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down + (action == 0 ? 0 : 50), action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            // The coordinates are window coordinates, so the events go to the root and reach the
            // view through normal dispatch.
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        settle();
    }

    /** Types text into the edit field that has this id or shows this text or hint. */
    public void type(String target, String text) {
        View view = find(target);
        if (!(view instanceof EditText)) {
            throw new IllegalArgumentException("no edit field " + target + "\n" + screenText());
        }
        ((EditText) view).setText(text);
        settle();
    }

    /** Presses the back key: a dialog on top gets it, else the resumed activity. */
    public void back() {
        // Only the most recently created dialog is considered.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else if (current() != null) {
            current().onBackPressed();
        }
        settle();
    }

    /** Closes every activity, as a user swiping the app's task away does (the process stays). */
    public void closeAll() {
        while (!stack.isEmpty()) {
            // Finishing the top first and reaping it resumes the one below, which is then finished
            // in turn. This keeps the lifecycle order Android uses.
            stack.getLast().controller.get().finish();
            reapFinished();
        }
    }

    /** Closes every activity and starts the launcher again, as a user reopening the app does. */
    public Activity relaunch() {
        while (!stack.isEmpty()) {
            stack.getLast().controller.get().finish();
            reapFinished();
        }
        return launch();
    }

    public View find(String target) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            // what the window shows on the screen first (not a ViewPager's page beside the current one)
            View found = find(roots.get(i), target, true);
            if (found == null) {
                found = find(roots.get(i), target, false);
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What the screen shows: the resumed activity, then the visible texts of each window, top window last. */
    public String screenText() {
        StringBuilder text = new StringBuilder();
        Activity activity = current();
        text.append("== ").append(activity == null ? "(no activity)" : activity.getClass().getName()).append('\n');
        for (View root : windows()) {
            appendTexts(root, text);
        }
        return text.toString();
    }

    public void print(String title) {
        out.println("---- " + title);
        out.print(screenText());
        if (ShadowToast.shownToastCount() > toastsPrinted) {
            toastsPrinted = ShadowToast.shownToastCount();
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (android.service.notification.StatusBarNotification shown : notificationManager().getActiveNotifications()) {
            android.app.Notification notification = shown.getNotification();
            if (notificationsPrinted.add(notification)) {
                out.println("notification: " + notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                        + " | " + notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
            }
        }
        for (Intent intent : outside) {
            out.println("sent outside the app: " + intent.toUri(0));
        }
        outside.clear();
        out.flush();
    }

    private boolean step() {
        boolean moved = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        drawFrame();
        ShadowActivity.IntentForResult started;
        // Reversed so activities start in the order the app started them.
        LinkedList<ShadowActivity.IntentForResult> inOrder = new LinkedList<>(); // Robolectric hands the newest first
        while ((started = nextStarted()) != null) {
            inOrder.addFirst(started);
        }
        for (ShadowActivity.IntentForResult next : inOrder) {
            moved |= start(next.intent, next.requestCode);
        }
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            startService(service);
            moved = true;
        }
        moved |= reapFinished();
        try {
            // Real time for the app's background threads to run, since looper idling does not
            // advance them.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return moved;
    }

    /** Draws the windows that asked for it, as each frame does (scrollers and drawer slides move in computeScroll). */
    private static void drawFrame() {
        for (View root : windows()) {
            // Skips windows not yet laid out: a bitmap of zero width or height cannot be created.
            if (root.isDirty() && root.getWidth() > 0 && root.getHeight() > 0) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    private ShadowActivity.IntentForResult nextStarted() {
        try {
            ShadowInstrumentation instrumentation = Shadow.extract(instrumentation());
            // Takes the next start from the for-result queue and drops one from the plain queue
            // too, so the two stay in step.
            Method next = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivityForResult");
            next.setAccessible(true);
            Method plain = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivity");
            plain.setAccessible(true);
            ShadowActivity.IntentForResult started = (ShadowActivity.IntentForResult) next.invoke(instrumentation);
            if (started != null) {
                plain.invoke(instrumentation);
            }
            return started;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Instrumentation instrumentation() {
        return androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
    }

    @SuppressWarnings("unchecked")
    private boolean start(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) {
                // Only an intent that no activity, service or receiver of the app takes counts as
                // sent outside.
                if (resolveService(intent) == null && app.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
                    outside.add(intent);
                    // Remembered only when the intent was started for a result and an activity is
                    // there to receive it.
                    if (requestCode >= 0 && !stack.isEmpty()) {
                        outsideRequest = intent;
                        outsideCaller = current();
                    }
                }
                return false;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            outside.add(intent);
            return false;
        }
        if (!Activity.class.isAssignableFrom(type)) {
            return false; // a service's or receiver's component: deliver() hands it on
        }
        // Every entry is finished here; reapFinished() at the end removes them, below the new
        // activity.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Entry entry : stack) {
                entry.controller.get().finish();
            }
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            Entry existing = null;
            // Without a break, this keeps the last match, which is the topmost instance of the
            // class.
            for (Entry entry : stack) {
                if (entry.controller.get().getClass() == type) {
                    existing = entry;
                }
            }
            if (existing != null) {
                for (Entry entry : stack.subList(stack.indexOf(existing) + 1, stack.size())) {
                    entry.controller.get().finish();
                }
                reapFinished();
                // With SINGLE_TOP the existing instance gets the intent through onNewIntent.
                // Without it, the instance is finished and a fresh one is started.
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    existing.controller.newIntent(intent);
                    return true;
                }
                existing.controller.get().finish();
            }
        }
        Entry below = stack.isEmpty() ? null : stack.getLast();
        // An activity already finishing is skipped here; reapFinished() destroys it instead.
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.pause();
        }
        // a copy: the controller sets the component of its intent, which would hide this one from receiveResult
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, new Intent(intent));
        stack.add(new Entry(controller, intent, requestCode));
        if (requestCode >= 0 && below != null) {
            // started for a result: Android tells the activity who called it (getCallingActivity)
            shadowOf(controller.get()).setCallingActivity(below.controller.get().getComponentName());
        }
        // Android's order: the old activity pauses, the new one is created and resumed, then the
        // old one stops.
        controller.setup();
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.stop();
        }
        // Removes activities that finished during this start, including the new one if it finished
        // itself in onCreate.
        reapFinished();
        return true;
    }

    private boolean reapFinished() {
        boolean reaped = false;
        // Walks from the top down. Only the removed top entry hands its result back and resumes
        // the one below it.
        for (Iterator<Entry> it = stack.descendingIterator(); it.hasNext(); ) {
            Entry entry = it.next();
            Activity activity = entry.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean wasTop = entry == stack.getLast();
            it.remove();
            entry.controller.pause().stop().destroy();
            reaped = true;
            if (wasTop && !stack.isEmpty()) {
                Entry caller = stack.getLast();
                if (entry.requestCode >= 0) {
                    ShadowActivity result = shadowOf(activity);
                    // The caller gets the request intent with its original component, which is why
                    // start() gave the controller a copy.
                    shadowOf(caller.controller.get()).receiveResult(entry.intent, result.getResultCode(),
                            result.getResultIntent());
                }
                caller.controller.restart().resume();
            }
        }
        return reaped;
    }

    private ComponentName resolveService(Intent intent) {
        if (intent.getComponent() != null) {
            try {
                // Only components whose class is a Service count. An unknown class resolves to
                // nothing.
                return Service.class.isAssignableFrom(Class.forName(intent.getComponent().getClassName()))
                        ? intent.getComponent() : null;
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        return info == null || info.serviceInfo == null ? null
                : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        ComponentName component = resolveService(intent);
        if (component == null) {
            outside.add(intent);
            return;
        }
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
            ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
            services.add(controller);
            // The start id is the count of services started so far, 1 for the first.
            controller.startCommand(0, services.size());
        } catch (ClassNotFoundException e) {
            outside.add(intent);
        }
    }

    private static List<View> windows() {
        return new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
    }

    private View find(View view, String target, boolean onScreen) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried last first: the child drawn last is on top.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), target, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        // A group matches only when none of its children does, so the innermost matching view is
        // returned.
        return matches(view, target) && (!onScreen || view.getGlobalVisibleRect(new android.graphics.Rect())) ? view : null;
    }

    private boolean matches(View view, String target) {
        if (target.startsWith("id/")) {
            // getIdentifier returns 0 for an unknown name, which matches no view.
            int id = app.getResources().getIdentifier(target.substring(3), "id", app.getPackageName());
            return id != 0 && view.getId() == id;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (target.contentEquals(textView.getText())
                    || (textView.getText().length() == 0 && textView.getHint() != null
                    && target.contentEquals(textView.getHint()))) {
                return true;
            }
        }
        return view.getContentDescription() != null && target.contentEquals(view.getContentDescription());
    }

    private static void click(View view) {
        // Walks up from the view. An adapter item goes to its list, a disabled clickable ancestor
        // swallows the tap, and the first clickable ancestor with a listener is clicked.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable() && !v.isEnabled()) {
                return; // a disabled view takes the finger and does nothing, as on Android
            }
            if (v.isClickable() && v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        // Falls back to performClick only when no view handled the touch events.
        if (!touch(view) && view.isEnabled()) {
            view.performClick();
        }
    }

    /** A finger's tap (down, up) at the middle of the view, for views that take taps from touch events. */
    private static boolean touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // a list's item goes to its list (it may be scrolled below another view, e.g. the bottom bar)
        View target = view.getRootView();
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof android.support.v7.widget.RecyclerView) {
                target = (View) v.getParent();
                int[] list = new int[2];
                target.getLocationInWindow(list);
                // Makes the coordinates relative to the RecyclerView, since the events go to it,
                // not the root.
                at[0] -= list[0];
                at[1] -= list[1];
                break;
            }
        }
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        boolean handled = target.dispatchTouchEvent(down);
        handled |= target.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        return handled;
    }

    private static void appendTexts(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence shown = textView.getText();
            // An empty edit field shows its hint in brackets, to tell it apart from typed text.
            if (shown.length() == 0 && view instanceof EditText && textView.getHint() != null) {
                shown = "[" + textView.getHint() + "]";
            }
            if (shown.length() > 0) {
                text.append("  ").append(shown.toString().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                appendTexts(group.getChildAt(i), text);
            }
        }
    }
}
