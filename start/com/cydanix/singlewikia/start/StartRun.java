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
        String[] args = System.getProperty(ARGS, "").isEmpty() ? new String[0] : System.getProperty(ARGS).split("\n");
        int first = 0;
        if (args.length > 0 && (args[0].contains("://") || args[0].startsWith("intent:"))) {
            host.deliver(args[0]);
            host.print("delivered " + args[0]);
            first = 1;
        } else {
            host.launch();
            host.print("after the splash screen");
        }
        for (int i = first; i < args.length; i++) {
            String step = args[i];
            if (step.startsWith("tap:")) {
                host.tap(step.substring(4));
            } else if (step.startsWith("menu:")) {
                host.tapMenu(step.substring(5));
            } else if (step.startsWith("touch:")) {
                host.touch(step.substring(6));
            } else if (step.startsWith("notification:")) {
                host.openNotification(step.substring(13));
            } else if (step.startsWith("type:")) {
                String[] field = step.substring(5).split("=", 2);
                host.type(field[0], field[1]);
            } else if (step.startsWith("link:")) {
                host.tapLink(step.substring(5));
            } else if (step.startsWith("drag:")) {
                String[] drag = step.substring(5).split("=", 2);
                host.drag(drag[0], Integer.parseInt(drag[1]));
            } else if (step.equals("back")) {
                host.back();
            } else if (step.startsWith("wait:")) {
                host.waitFor(Long.parseLong(step.substring(5)));
            } else if (step.equals("relaunch")) {
                host.relaunch();
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            host.print(step);
        }
    }
}
