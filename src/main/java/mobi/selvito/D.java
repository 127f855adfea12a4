/*
 * Keeps one set of shared services in static fields and hands them out through static getters.
 * BaseActivity.onCreate calls init, so every getter returns null until the first screen has been
 * created. A call with a different context rebuilds every service. Domain classes such as AppMode,
 * Pack and AppState reach Settings and each other through these getters, so they all rely on init
 * having run first.
 */
package mobi.selvito;

import android.content.Context;

import mobi.selvito.activity.Navigator;
import mobi.selvito.billingv3.MyBillingHelper;
import mobi.selvito.db.ProgressManager;
import mobi.selvito.domain.AppDefinition;
import mobi.selvito.domain.AppState;
import mobi.selvito.domain.Settings;
import mobi.selvito.util.DeviceResourceOperator;
import mobi.selvito.util.DialogUtils;

/**
 * Holds the application's shared objects. They are created for an application context and kept
 * while the same one is handed in again.
 */
public class D
{
	private static Context context;
	private static AppState appState;
	private static Settings settings;
	private static AppDefinition appDefinition;
	private static Navigator navigator;
	private static DialogUtils dialogUtils;
	private static DeviceResourceOperator deviceResourceOperator;
	private static ProgressManager progressManager;
	private static MyBillingHelper billing;

	public static void init(Context applicationContext)
	{
		// The check compares references. Handing in the same context again keeps the current
		// services, along with state such as the chosen mode and the loaded packs. A different
		// context replaces every service, and that state is lost.
		if (context == applicationContext)
		{
			return;
		}
		context = applicationContext;
		settings = new Settings(context);
		appDefinition = new AppDefinition(context);
		appState = new AppState(context);
		navigator = new Navigator(context);
		dialogUtils = new DialogUtils(context);
		deviceResourceOperator = new DeviceResourceOperator();
		progressManager = new ProgressManager(context);
	}

	public static AppState getAppState()
	{
		return appState;
	}

	public static Settings getSettings()
	{
		return settings;
	}

	public static AppDefinition getAppDefinition()
	{
		return appDefinition;
	}

	public static Navigator getNavigator()
	{
		return navigator;
	}

	public static DialogUtils getDialogUtils()
	{
		return dialogUtils;
	}

	public static DeviceResourceOperator getDeviceResourceOperator()
	{
		return deviceResourceOperator;
	}

	public static ProgressManager getProgressManager()
	{
		return progressManager;
	}

	/**
	 * Billing is not created in init and is not touched by it, so the helper set here outlives a
	 * rebuild of the other services.
	 */
	public static void setBilling(MyBillingHelper billingHelper)
	{
		billing = billingHelper;
	}
}
