package mobi.selvito;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import mobi.selvito.activity.PackSelectorActivity;

/** Starts the launcher activity from the manifest and lets its grid load, as a user's start does. */
public class PackSelectorScreen
{
	public final Application app = RuntimeEnvironment.getApplication();
	public final ActivityController<? extends Activity> controller;
	public final PackSelectorActivity activity;

	@SuppressWarnings("unchecked")
	public PackSelectorScreen() throws Exception
	{
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		controller = Robolectric.buildActivity(type, launch).setup();
		activity = (PackSelectorActivity) controller.get();
		settle();
	}

	/** Runs what the screen has queued, its background task and layout passes included. */
	public void settle() throws InterruptedException
	{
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
}
