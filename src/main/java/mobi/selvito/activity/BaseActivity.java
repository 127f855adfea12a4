/*
 * Base for the app's screens. Its onCreate sets up the shared services in D, and its getters pass
 * them on to subclasses. It also offers a resource lookup that cannot throw, a check for the Play
 * Store package, and a drawer button that lists the enabled modes and stores the chosen one in
 * AppState. Subclasses supply the drawer view's id and must call initDrawer after their layout is
 * set, because initDrawer looks that view up.
 */
package mobi.selvito.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;

import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.db.ProgressManager;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.AppState;

public abstract class BaseActivity extends Activity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This runs inside super.onCreate, so D's getters are ready for any subclass code that
		// follows that call.
		D.init(getApplicationContext());
	}

	public BaseActivity getMe()
	{
		return this;
	}

	public AppState getAppState()
	{
		return D.getAppState();
	}

	public Navigator getNavigator()
	{
		return D.getNavigator();
	}

	public ProgressManager getProgressManager()
	{
		return D.getProgressManager();
	}

	public String getappName()
	{
		return D.getAppDefinition().getAppName();
	}

	/**
	 * A missing resource id, or arguments that do not match the format, give an empty string and a
	 * logged warning instead of an exception.
	 */
	public String getSafeString(int id, Object... args)
	{
		try
		{
			return getString(id, args);
		}
		catch (Resources.NotFoundException | IllegalFormatException e)
		{
			Log.w(Constants.TAG, "No text for resource " + id, e);
			return "";
		}
	}

	public boolean isGooglePlayAvailable()
	{
		try
		{
			// Only checks that the store package is installed. The exception means it is absent.
			getPackageManager().getPackageInfo("com.android.vending", 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	public abstract int getDrawerImageId();

	public void initDrawer()
	{
		findViewById(getDrawerImageId()).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Modes and labels grow in step, so the index the dialog reports picks the mode
				// shown at that position.
				final List<AppMode> modes = new ArrayList<AppMode>();
				List<String> labels = new ArrayList<String>();
				// The enabled flags are read at each tap, so the list follows the configuration as
				// it is at that moment.
				for (AppMode mode : AppMode.values())
				{
					if (mode.isCurrentlyEnabled())
					{
						modes.add(mode);
						labels.add(getString(mode.getLabelId()));
					}
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(getMe());
				builder.setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						getAppState().setMode(modes.get(which));
					}
				});
				builder.show();
			}
		});
	}
}
