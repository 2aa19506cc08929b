/*
 * Starts SplashActivity under Robolectric, then builds MainActivity from the intent the splash
 * started, printing each screen's visible texts. print walks the view tree depth first. run drives
 * the main looper in 100 ms steps, which the tests in this package also call.
 */
package com.learn.language;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would, with Robolectric as its host: SplashActivity runs through its
 * logo animation and consent into MainActivity, and each screen's shown texts are printed.
 * Run by the README's start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    /**
     * An invisible view is skipped with its whole subtree, and empty texts are not printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Runs the main looper for the given time, letting background loaders post their results.
     * The tests use it too.
     */
    static void run(long millis) throws InterruptedException {
        // Loops in steps of 100, rounding up: run(5000) makes 50 steps and run(250) makes 3, which
        // is 300 ms of looper time.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // A short real sleep after each step gives background threads time to post to the
            // looper before the next idle.
            Thread.sleep(20);
        }
    }

    @Test
    public void start() throws InterruptedException {
        // The splash is given window focus as a shown screen would have.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().windowFocusChanged(true).get();
        print(splash);
        run(5000);
        // The intent the splash started is reused, so MainActivity gets whatever extras the splash
        // put in it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        run(2000);
        print(main);
    }
}
