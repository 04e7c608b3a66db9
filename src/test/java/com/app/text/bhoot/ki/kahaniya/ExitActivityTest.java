/*
 * Runs Exit_Activity against a local AppsServer that serves stub files. It checks the grid of
 * other apps, an icon download, the store link a cell offers, the offline alert and each of the
 * four buttons. It also checks that back on SelectActivity leads here.
 */
package com.app.text.bhoot.ki.kahaniya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import appsserver.AppsServer;

import java.net.URI;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private AppsServer server;

  @Before
  public void startServer() throws Exception {
    // AsyncTasks run inline on the calling thread, so the app list is fetched during setup.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // The port comes from the STRING_FROM_JNI_BACK environment variable read as a URI; a fresh
    // server runs for each test.
    server = new AppsServer(URI.create(System.getenv("STRING_FROM_JNI_BACK")).getPort(), Paths.get("stubs/apps-server"));
    server.start();
  }

  @After
  public void stopServer() {
    server.stop();
  }

  private Exit_Activity open() {
    Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class).setup().get();
    // Runs the tasks posted to the main looper while the activity was set up.
    shadowOf(Looper.getMainLooper()).idle();
    return exit;
  }

  @Test
  public void gridShowsTheOtherAppsAndOffersTheirStorePage() throws Exception {
    GridView grid = open().findViewById(R.id.rvAppList);
    assertEquals(3, grid.getAdapter().getCount());
    // Measuring and laying out at 720 by 1280 makes the grid create its cell views, which are read
    // below.
    grid.measure(0, 0);
    grid.layout(0, 0, 720, 1280);
    StringBuilder names = new StringBuilder();
    for (int i = 0; i < grid.getChildCount(); i++) {
      names.append(((TextView) grid.getChildAt(i).findViewById(R.id.app_name)).getText()).append(';');
    }
    assertEquals(3, names.toString().split(";").length);
    // A cell named "Pincode Book" must appear, and none named "Caller Details".
    assertTrue(names.indexOf("Pincode Book;") >= 0 && names.indexOf("Caller Details") < 0);

    ImageView icon = grid.getChildAt(0).findViewById(R.id.app_icon);
    // The icon comes from AppGridAdapter's background thread and is posted back. The test
    // therefore polls up to 100 times at 50 ms, idling the looper each time.
    for (int wait = 0; icon.getDrawable() == null && wait < 100; wait++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertNotNull(icon.getDrawable());

    grid.performItemClick(grid.getChildAt(1), 1, 1);
    AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
    // Accepting the offer starts the store page of that cell's app.
    offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    String name = ((TextView) grid.getChildAt(1).findViewById(R.id.app_name)).getText().toString();
    // The cell order is not pinned, so the expected package follows the name in cell 1; for
    // example, "STD Code Finder" gives com.example.stdcodes.
    String expected = name.equals("Pincode Book") ? "com.example.pincodebook"
        : name.equals("STD Code Finder") ? "com.example.stdcodes" : "com.example.bustimetable";
    assertEquals(Uri.parse("market://details?id=" + expected), shadowOf(app).getNextStartedActivity().getData());
  }

  @Test
  public void withoutNetworkAnAlertShowsAndNothingIsFetched() {
    ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // No active network means offline.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    Exit_Activity exit = open();
    assertEquals("Please Connect Internet !!!!",
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    // No adapter was set, so no app list was fetched.
    assertNull(((GridView) exit.findViewById(R.id.rvAppList)).getAdapter());
  }

  @Test
  public void buttonsLeaveGoBackRateOrShowThePolicy() {
    Exit_Activity exit = open();
    exit.findViewById(R.id.btnRate).performClick();
    assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(app).getNextStartedActivity().getData());
    exit.findViewById(R.id.btnPrivacy).performClick();
    assertEquals(PolicyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    // No returns to SelectActivity and closes the exit screen.
    exit.findViewById(R.id.btnNo).performClick();
    assertEquals(SelectActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    assertTrue(exit.isFinishing());

    Exit_Activity leaving = open();
    // Yes only finishes; no activity is started.
    leaving.findViewById(R.id.btnYes).performClick();
    assertTrue(leaving.isFinishing());
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void backOnTheMainScreenOpensTheExitScreen() {
    SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
    // Clears whatever setup started, so the next started activity is the one that back opens.
    shadowOf(app).clearNextStartedActivities();
    select.onBackPressed();
    assertEquals(Exit_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    assertTrue(select.isFinishing());
  }
}
