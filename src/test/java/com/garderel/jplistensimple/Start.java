/*
 * Runs the app under Robolectric with native graphics from its launcher activity to the screen it
 * opens, then reports what that screen shows. main runs this class through JUnitCore, so it can be
 * started as a plain program, and turns the outcome into an exit status. run builds the launcher
 * and clicks the positive button of any AlertDialog still showing. It then builds whatever
 * activity the launcher started, drains the main looper for a while, prints the visible texts
 * gathered by texts and draws the window into a PNG.
 */
package com.garderel.jplistensimple;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garderel.jplistensimple.activity.IniActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does (Robolectric creates MyApplication, then the launcher
 * activity), agrees to the first-start dialog, prints the texts of the main screen and saves it
 * as target/main-screen.png. Run with `mvn -q test-compile exec:exec` while the server stand-in
 * runs at -Dserver (default localhost:8080).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Prints the stack trace of each failure and exits with 1 if any test failed and 0 otherwise,
     * so a shell or build step can read the result.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // setup() drives the activity to resumed and visible, so any dialog it shows and any
        // activity it starts exist before the next lines look for them.
        Activity launcher = Robolectric.buildActivity(IniActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is handled only when it is an AlertDialog that is still showing. Idling the
        // main looper after the click runs the work the click posted, which can include starting
        // the next activity.
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            System.out.println("== first start: " + texts(dialog.getWindow().getDecorView()));
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        // If the launcher started nothing, next is null and the following line throws
        // NullPointerException, failing the run.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // The activity is built with the launcher's own intent, so its extras reach the new
        // screen.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // 50 rounds of 100 ms give about five seconds of real time for background work to post
        // back; the main looper is drained after each sleep.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View root = main.getWindow().getDecorView();
        System.out.println("== " + main.getClass().getSimpleName() + ": " + texts(root));
        // The bitmap takes the decor view's laid-out size; createBitmap throws
        // IllegalArgumentException when either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException when target does not exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved target/main-screen.png");
    }

    /**
     * Walks the tree depth first and skips a view that is not VISIBLE, together with its whole
     * subtree. A TextView, including a Button, gives its text in brackets and is not descended
     * into, and empty texts add nothing. Example: a visible group holding TextViews "A" and "" and
     * a GONE group yields "[A] ".
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() > 0 ? "[" + text + "] " : "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
