/*
 * Helpers shared by the test classes. launch finds the launcher activity from the package manager
 * and builds it, install fakes an installed app, and nextStarted reads intents back. The run
 * methods step the paused main looper in frame-sized steps and draw between steps. bottom and
 * background read the two fragment containers.
 */
package com.lordaren.template;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lordaren.template.views.MainActivity;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.TimeUnit;

// Starts the app as the launcher does and runs its clock while drawing its window, as a screen would
public class Screen
{
    /**
     * Uses the launch intent the package manager builds from the manifest, loads its activity
     * class by name, and runs it through create, start and resume.
     */
    public static ActivityController<? extends Activity> launch()
    {
        Robolectric.setupContentProvider(PicassoProvider.class);

        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(activity, intent).setup();
        } catch (ClassNotFoundException error) {
            // Wrapped as AssertionError so callers need no checked exception and the test fails
            // plainly.
            throw new AssertionError(error);
        }
    }

    public static MainActivity start()
    {
        // Casts to MainActivity, so a launcher activity of any other class throws
        // ClassCastException.
        return (MainActivity) launch().get();
    }

    // Installs an app that the launcher can open
    public static void install(String packageName)
    {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registers a package.Main activity with a MAIN and LAUNCHER filter, so a launch intent
        // for that package resolves and the app treats it as installed.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
    }

    public static Intent nextStarted()
    {
        // Removes and returns the oldest recorded started intent, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // Waits for Picasso, which loads on its own threads and hands on after a delay
    public static void loaded(ImageView view) throws InterruptedException
    {
        // Up to 100 rounds: 20 ms of real sleep lets Picasso's threads work, then 50 ms of looper
        // time runs the result it posted; about 2 s of real time at most.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull(view.getDrawable());
    }

    public static Bitmap run(Activity activity, long millis)
    {
        return run(activity.getWindow().getDecorView(), millis);
    }

    public static Bitmap run(View window, long millis)
    {
        // Needs a laid-out window: Bitmap.createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing moves the clock on too
        long end = SystemClock.uptimeMillis() + millis;
        // Each pass advances about one frame and draws. do-while gives one pass even for 0 ms;
        // 3000 ms needs at most 188 passes (3000 / 16, rounded up), fewer when drawing moves the
        // clock.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            window.draw(new Canvas(bitmap));
        } while (SystemClock.uptimeMillis() < end);
        // The last frame drawn, used by callers that save screenshots.
        return bitmap;
    }

    public static Fragment bottom(Activity activity)
    {
        // The fragment now in the bottom container, or null when it is empty.
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.bottom);
    }

    public static Fragment background(Activity activity)
    {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.background);
    }
}
