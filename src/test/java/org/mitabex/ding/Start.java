/*
 * Runs MainActivity under Robolectric with native graphics against local Relay and Backend
 * servers, then walks every ViewPager page, printing its visible texts and saving a PNG of the
 * whole window. settle alternates real sleeps with draining the main looper, so work on background
 * threads, such as the relay link, can post its results back to the UI. Each page is found by the
 * tag FragmentPagerAdapter gives its fragments. find and printTexts walk the view tree
 * depth-first.
 */
package org.mitabex.ding;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mitabex.ding.standin.Backend;
import org.mitabex.ding.standin.Relay;
import org.mitabex.ding.ui.main.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, the host here: `mvn -B -q test -Pstart`. Starts the server
 * stand-ins, launches MainActivity, lets the relay link start, then shows each page in turn, prints
 * its visible texts and writes target/screens/<page>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Both servers start before the activity, so its first connection attempts find them
        // listening.
        Relay.start();
        Backend.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Returns the first ViewPager in depth-first order; if there were none, the loop below
        // would throw on the null pager.
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        File screens = new File("target/screens");
        screens.mkdirs();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Passing false turns off smooth scrolling, so the switch takes effect without
            // animation frames.
            pager.setCurrentItem(i, false);
            settle();
            Fragment page = activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
            // Strips the suffix from the class name, for example a class named AbcFragment_ gives
            // the page name Abc.
            String name = page.getClass().getSimpleName().replace("Fragment_", "");
            System.out.println("== " + name + " (" + pager.getAdapter().getPageTitle(i) + ")");
            printTexts(page.getView());
            shot(activity.getWindow().getDecorView(), new File(screens, name + ".png"));
        }
    }

    /**
     * Ten rounds of 100 ms give background threads about a second of real time, and each idle runs
     * the main-thread tasks they posted in the meantime.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any of its ancestors is not visible, so whole hidden
        // subtrees are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void shot(View view, File file) throws Exception {
        // The bitmap takes the laid-out size of the decor view; the NATIVE graphics mode is what
        // makes draw produce real pixels here.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
