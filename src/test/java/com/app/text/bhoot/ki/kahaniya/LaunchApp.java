package com.app.text.bhoot.ki.kahaniya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Not part of the test suite: starts the app the way Robolectric hosts it, from the manifest's
 * launcher activity, past the splash, and prints the screen it lands on. README tells how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

  @Test
  public void launch() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // AsyncTasks run on the calling thread, so the splash's background work is done before the
    // looper is advanced.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Class<? extends Activity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    System.out.println("Launcher: " + launcher.getSimpleName());
    Robolectric.buildActivity(launcher, launch).setup();
    // Eight seconds passes the splash delay, so by now the splash has started its next screen.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
    // Null if nothing was started, which makes the next line throw.
    Intent next = shadowOf(app).getNextStartedActivity();
    Activity landed = Robolectric.buildActivity(
        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    System.out.println("Landed on: " + landed.getClass().getSimpleName() + " \"" + landed.getTitle() + "\"");
  }
}
