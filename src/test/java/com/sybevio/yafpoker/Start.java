/*
 * Runs MainActivity under Robolectric as a console game: main starts the play test through
 * JUnitCore, so Robolectric's runner sets up the Android environment, and exits with its result.
 * play reads one name a line until input ends or the activity finishes; while a dialog shows, the
 * name is a string resource matched against a visible button's text, otherwise a view id. A view
 * that is hidden or off is reported without a click, and after each click the looper runs and the
 * dialog, or else the screen, is printed.
 */
package com.sybevio.yafpoker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app with Robolectric as its host, the part a phone plays: it creates MainActivity,
 * then reads taps from standard input, one a line, each the id name of a view on the screen or the
 * string name of a button of the dialog that is showing (yes, no, ok), clicks it, runs the main
 * looper and prints the screen. All the game comes from MainActivity and Engine.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // Request.method runs only play, under its RunWith runner, so the Robolectric environment
        // exists; calling play directly would not create it.
        Result result = new JUnitCore().run(Request.method(Start.class, "play"));
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Exit status 0 only when play passed, so a script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Resources res = activity.getResources();
        print(activity.findViewById(android.R.id.content), res);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // isFinishing is checked before each read, so once No in the end-game dialog finishes the
        // activity no further line is consumed.
        for (String tap; !activity.isFinishing() && (tap = in.readLine()) != null; ) {
            tap = tap.trim();
            if (tap.isEmpty()) {
                continue;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dismissed latest dialog counts as none, so the name is then looked up on the
            // screen.
            boolean showing = dialog != null && dialog.isShowing();
            View view = showing ? dialogButton(dialog, res, tap) : activity.findViewById(idOf(res, tap));
            // An unknown name gives a null or hidden view, and the line is reported without a
            // click.
            if (view == null || !view.isShown()) {
                System.out.println("> " + tap + ": nothing by that name" + (showing ? " in the dialog" : " on the screen"));
                continue;
            }
            if (!view.isEnabled()) {
                System.out.println("> " + tap + ": off, the tap does nothing");
                continue;
            }
            view.performClick();
            // Runs the work the click posted, such as showing a dialog, before anything is
            // printed.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("> " + tap);
            dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog:");
                print(dialog.getWindow().getDecorView(), res);
            } else if (!activity.isFinishing()) {
                print(activity.findViewById(android.R.id.content), res);
            }
        }
        if (activity.isFinishing()) {
            System.out.println("the app closed");
        }
    }

    private static int idOf(Resources res, String name) {
        // Only plain word names reach getIdentifier, so a qualified form such as type/name or
        // package:type/name is never resolved; getIdentifier returns 0 when no such id exists.
        return name.matches("\\w+") ? res.getIdentifier(name, "id", "com.sybevio.yafpoker") : 0;
    }

    private static View dialogButton(Dialog dialog, Resources res, String name) {
        // Maps yes, no or ok to its string's text, then looks for a visible button showing that
        // text; an unknown name gives null.
        int string = name.matches("\\w+") ? res.getIdentifier(name, "string", "com.sybevio.yafpoker") : 0;
        return string == 0 ? null : find(dialog.getWindow().getDecorView(), res.getString(string));
    }

    /**
     * Depth-first, returning the first match in child order.
     */
    private static View find(View view, String text) {
        if (view instanceof Button && view.isShown() && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Each shown view with an id, or with text in a dialog: its text or image, and whether it is off. */
    private static void print(View view, Resources res) {
        // Hidden views are skipped with all their children.
        if (!view.isShown()) {
            return;
        }
        // Views with no id (negative) or id 0 get no name.
        String name = view.getId() > 0 ? res.getResourceEntryName(view.getId()) : null;
        String shows = null;
        // A text view is printed when it has an id or any text, which also covers unnamed dialog
        // messages and buttons; any ColorDrawable background that isn't fully transparent counts
        // as highlighted.
        if (view instanceof TextView && (name != null || ((TextView) view).length() > 0)) {
            shows = "\"" + ((TextView) view).getText() + "\"";
            if (view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getAlpha() > 0) {
                shows += " highlighted";
            }
        } else if (view instanceof ImageView && name != null) {
            int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            // A created-from id of 0 means the drawable came from no resource, printed as no
            // image.
            shows = image > 0 ? res.getResourceEntryName(image) : "no image";
        }
        if (shows != null) {
            // Unnamed views are labelled button or text, and off views are marked (off).
            System.out.println("  " + (name != null ? name : (view instanceof Button ? "button" : "text")) + ": " + shows
                    + (view.isEnabled() ? "" : " (off)"));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), res);
            }
        }
    }
}
