package mobi.selvito.domain;

import android.content.Context;

import mobi.selvito.R;

public class AppDefinition
{
	final Context context;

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
		return Boolean.parseBoolean(context.getString(R.string.config_separateLanguagePackSource));
	}
}
