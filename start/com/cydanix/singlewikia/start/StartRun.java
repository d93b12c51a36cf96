package com.cydanix.singlewikia.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's run inside the Android host, for {@link Start}: delivers the start and the steps, printing each screen. */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

    static final String ARGS = "start.args";

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost(System.out);
        // An empty property means no arguments. Splitting "" would give one empty step, which
        // would fail as unknown.
        String[] args = System.getProperty(ARGS, "").isEmpty() ? new String[0] : System.getProperty(ARGS).split("\n");
        int first = 0;
        // Leading photo: arguments are stored before the app starts; later ones are ordinary
        // steps.
        for (; first < args.length && args[first].startsWith("photo:"); first++) {
            host.photo(new java.io.File(args[first].substring(6))); // on the device before the app starts
        }
        // Only a first argument with "://" or "intent:" is a deep link; anything else is read as a
        // step after a normal launch.
        if (first < args.length && (args[first].contains("://") || args[first].startsWith("intent:"))) {
            host.deliver(args[first]);
            // first++ moves past the link, so the steps start after it.
            host.print("delivered " + args[first++]);
        } else {
            host.launch();
            host.print("after the splash screen");
        }
        for (int i = first; i < args.length; i++) {
            String step = args[i];
            if (step.startsWith("tap:")) {
                // The split limit is 2, so only the first "=" separates target from SHOWN; SHOWN
                // may contain "=", but the target can't.
                String[] tap = step.substring(4).split("=", 2);
                if (tap.length == 2) {
                    host.tapUntilShown(tap[0], tap[1]);
                } else {
                    host.tap(tap[0]);
                }
            } else if (step.startsWith("menu:")) {
                host.tapMenu(step.substring(5));
            } else if (step.startsWith("touch:")) {
                host.touch(step.substring(6));
            } else if (step.startsWith("notification:")) {
                String[] notification = step.substring(13).split("=", 2);
                host.openNotification(notification[0], notification.length == 2 ? notification[1] : null);
            } else if (step.startsWith("type:")) {
                String[] field = step.substring(5).split("=", 2);
                // Without "=", field[1] throws and the run fails; drag: behaves the same, and DY
                // must also parse as an int.
                host.type(field[0], field[1]);
            } else if (step.startsWith("link:")) {
                host.tapLink(step.substring(5));
            } else if (step.startsWith("drag:")) {
                String[] drag = step.substring(5).split("=", 2);
                host.drag(drag[0], Integer.parseInt(drag[1]));
            } else if (step.equals("allow")) {
                host.allow();
            } else if (step.startsWith("pick:")) {
                // The path is made absolute so the returned uri carries a full path whatever the
                // working directory.
                host.answerOutside(android.app.Activity.RESULT_OK,
                        new android.content.Intent().setData(android.net.Uri.fromFile(new java.io.File(step.substring(5)).getAbsoluteFile())));
            } else if (step.startsWith("photo:")) {
                host.photo(new java.io.File(step.substring(6)));
            } else if (step.equals("back")) {
                host.back();
            } else if (step.startsWith("wait:")) {
                host.waitFor(Long.parseLong(step.substring(5)));
            } else if (step.equals("relaunch")) {
                host.relaunch();
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            // The screen is printed after every step, labelled with that step.
            host.print(step);
        }
    }
}
