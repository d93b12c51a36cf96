package com.cydanix.singlewikia.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import standin.StandInListener;

/**
 * Starts the app the way a user does, on Robolectric as its Android host, against the stand-in server.
 * Arguments: none (the launcher), or a deep link URL / intent URI to deliver, then steps:
 * tap:TEXT, tap:id/NAME, tap:TARGET=SHOWN (runs only until SHOWN shows, e.g. a snackbar's action),
 * type:id/NAME=TEXT, menu:TITLE (a toolbar menu item), touch:TARGET (a finger's touch, for views that act on
 * touches), notification:TEXT (opens the notification with this title or text), notification:TEXT=ACTION (presses
 * its button), allow (the permission dialog's Allow), pick:FILE (another app's answer with this file),
 * photo:FILE (an image on the device; also before the deep link), link:TEXT (a link inside a text),
 * drag:id/NAME=DY (a finger moved DY pixels down, or up when negative), back, wait:MILLIS, relaunch.
 */
public final class Start {

    private Start() {
    }

    public static void main(String[] args) {
        StandInListener.startProcess();
        // A system property holds one string, and StartRun splits it on newlines, so an argument
        // that contains a newline arrives as two steps.
        System.setProperty(StartRun.ARGS, String.join("\n", args));
        Result result = new JUnitCore().run(StartRun.class);
        for (Failure failure : result.getFailures()) {
            // Traces go to standard output, alongside the printed screens.
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
