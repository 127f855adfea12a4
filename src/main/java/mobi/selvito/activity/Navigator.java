package mobi.selvito.activity;

import android.content.Context;
import android.content.Intent;

import mobi.selvito.D;

public class Navigator
{
	private final Context context;

	public Navigator(Context context)
	{
		this.context = context;
	}

	/**
	 * Opens the game screen of the current mode. Those screens answer the action
	 * mobi.selvito.action.MODE and are not part of this code.
	 */
	public void goToPackBasedOnMode()
	{
		Intent intent = new Intent("mobi.selvito.action." + D.getAppState().getMode().name());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void startAppAgain()
	{
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
