package com.cydanix.singlewikia.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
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

    private static final long STEP_MS = 100;

    private final Application app = RuntimeEnvironment.getApplication();
    private final LinkedList<Entry> stack = new LinkedList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private final List<Intent> outside = new ArrayList<>();
    private final PrintStream out;
    private int toastsPrinted;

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
    }

    /** Starts the launcher activity from the MAIN/LAUNCHER intent, and waits out the splash screen. */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        deliver(intent);
        print("launcher");
        Activity launcher = current();
        for (int i = 0; i < 150 && launcher != null && current() == launcher; i++) {
            step();
        }
        settle();
        return current();
    }

    /** Delivers an intent as Android would: to the activity, service or receivers it resolves to. */
    public void deliver(Intent intent) {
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

    /** Lets the app run until what it shows stops changing. */
    public void settle() {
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else if (current() != null) {
            current().onBackPressed();
        }
        settle();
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
            View found = find(roots.get(i), target);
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
        for (Intent intent : outside) {
            out.println("sent outside the app: " + intent.toUri(0));
        }
        outside.clear();
        out.flush();
    }

    private boolean step() {
        boolean moved = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        ShadowActivity.IntentForResult started;
        while ((started = nextStarted()) != null) {
            moved |= start(started.intent, started.requestCode);
        }
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            startService(service);
            moved = true;
        }
        moved |= reapFinished();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return moved;
    }

    private ShadowActivity.IntentForResult nextStarted() {
        try {
            ShadowInstrumentation instrumentation = Shadow.extract(instrumentation());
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
                if (resolveService(intent) == null) {
                    outside.add(intent);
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
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Entry entry : stack) {
                entry.controller.get().finish();
            }
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            Entry existing = null;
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
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    existing.controller.newIntent(intent);
                    return true;
                }
                existing.controller.get().finish();
            }
        }
        Entry below = stack.isEmpty() ? null : stack.getLast();
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(new Entry(controller, intent, requestCode));
        controller.setup();
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.stop();
        }
        reapFinished();
        return true;
    }

    private boolean reapFinished() {
        boolean reaped = false;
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
            controller.startCommand(0, services.size());
        } catch (ClassNotFoundException e) {
            outside.add(intent);
        }
    }

    private static List<View> windows() {
        return new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
    }

    private View find(View view, String target) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), target);
                if (found != null) {
                    return found;
                }
            }
        }
        return matches(view, target) ? view : null;
    }

    private boolean matches(View view, String target) {
        if (target.startsWith("id/")) {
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
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable() && v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        view.performClick();
    }

    private static void appendTexts(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence shown = textView.getText();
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
