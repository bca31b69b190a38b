/*
 * Boots the app under Robolectric with native graphics and follows the start-up path. It checks
 * the Application class, runs SplashScreen, advances the main looper past its delay, reads the
 * activity it started, and launches HomeActivity with that same intent. describe turns the
 * resulting window's view tree into an indented text listing, and the window is drawn into a
 * bitmap and saved as a PNG file.
 */
package com.download.center.goodtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.download.center.goodtool.ui.square.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import splash.SplashScreen;

/**
 * The program's start, as the README runs it: the Application from the manifest, the launcher, its
 * hand-on to HomeActivity, and what HomeActivity's window shows (printed, and drawn to target/home.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void launcherHandsOnToHome() throws Exception {
        // The manifest's Application must be App, or the rest of the start-up would run under a
        // different class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);

        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The launcher hands on when its start animation (2 s) has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // getNextStartedActivity returns null when nothing was started, and the next line would
        // then fail with a NullPointerException instead of an assertion message.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // Reusing the splash's intent passes on any extras it set.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        View window = home.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        describe(window, "", tree);
        System.out.println("HomeActivity's window:\n" + tree);

        // Math.max(1, ...) keeps both sides at least 1, because createBitmap throws for a zero
        // width or height, which a window that was never laid out has.
        Bitmap picture = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist there.
        try (FileOutputStream out = new FileOutputStream(new File("target/home.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Appends one line per view: indent, simple class name, "#" plus the resource entry name when
     * the view has an id, the quoted text for a TextView, and "(hidden)" unless VISIBLE. Children
     * follow two spaces deeper, e.g. a FrameLayout holding a TextView "Hi" gives "FrameLayout"
     * then "  TextView "Hi"".
     */
    static void describe(View view, String indent, StringBuilder out) {
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException noName) {
                out.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof android.widget.TextView) {
            out.append(" \"").append(((android.widget.TextView) view).getText()).append('"');
        }
        out.append(view.getVisibility() == View.VISIBLE ? "" : " (hidden)").append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
