/*
 * Test driver for the pack selector under Robolectric. It starts whatever activity the manifest's
 * launch intent names, casts it to PackSelectorActivity, and offers taps and checks on the grid
 * and its rows. Static helpers prepare what a screen reads at creation, namely a stored target
 * language and a Play Store package, and read the next started activity. Each action ends by
 * settling the main looper, so assertions see its results.
 */
package mobi.selvito;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import mobi.selvito.activity.PackSelectorActivity;

/** Starts the launcher activity from the manifest and lets its grid load, as a user's start does. */
public class PackSelectorScreen
{
	public final ActivityController<? extends Activity> controller;
	public final PackSelectorActivity activity;

	@SuppressWarnings("unchecked")
	public PackSelectorScreen() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class is taken from the launch intent, so the test starts what the manifest
		// declares.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// setup drives the activity through create, start and resume until visible, as a real
		// launch does.
		controller = Robolectric.buildActivity(type, launch).setup();
		activity = (PackSelectorActivity) controller.get();
		settle();
	}

	public static void setTargetLanguage(String language)
	{
		// This uses the same file and key that Settings reads. commit writes at once, so a screen
		// built afterwards sees the language.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putString("target_language", language).commit();
	}

	public static void installGooglePlay()
	{
		PackageInfo play = new PackageInfo();
		// Only the name matters, since BaseActivity looks the package up by name alone.
		play.packageName = "com.android.vending";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(play);
	}

	public static Intent nextStartedActivity()
	{
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Runs what the screen has queued, its background task and layout passes included. */
	public static void settle() throws InterruptedException
	{
		// Twenty rounds of 50 ms of looper time, each with a short real sleep, let work on other
		// threads post back and then run.
		for (int i = 0; i < 20; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	public GridView grid()
	{
		return (GridView) activity.findViewById(R.id.selector_grid);
	}

	public void tapPack(int position) throws InterruptedException
	{
		// The child at position serves as the clicked view, so position must be among the grid's
		// shown children.
		grid().performItemClick(grid().getChildAt(position), position, position);
		settle();
	}

	public void tap(int viewId) throws InterruptedException
	{
		activity.findViewById(viewId).performClick();
		settle();
	}

	public boolean isShown(int viewId)
	{
		return activity.findViewById(viewId).getVisibility() == View.VISIBLE;
	}

	public boolean isLocked(int position)
	{
		return grid().getChildAt(position).findViewById(R.id.pack_lock).getVisibility() == View.VISIBLE;
	}
}
