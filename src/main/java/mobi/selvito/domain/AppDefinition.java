package mobi.selvito.domain;

import android.content.Context;

import mobi.selvito.R;

public class AppDefinition
{
	private final Context context;

	public AppDefinition(Context context)
	{
		this.context = context;
	}

	public String getAppName()
	{
		return context.getString(R.string.app_name);
	}

	public boolean isSepareteLanguagePackagesFiles()
	{
		return isSet(R.string.config_separateLanguagePackSource);
	}

	/** Whether the string resource flagId, a flag of this app's configuration, reads true. */
	public boolean isSet(int flagId)
	{
		return Boolean.parseBoolean(context.getString(flagId));
	}
}
