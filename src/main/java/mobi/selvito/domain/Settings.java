/*
 * Wraps the app's private settings preferences: the target language, typed properties and purchase
 * flags. Writes use apply, so they show up in memory at once and reach disk later.
 */
package mobi.selvito.domain;

import android.content.Context;
import android.content.SharedPreferences;

import mobi.selvito.R;

public class Settings
{
	private static final String TARGET_LANGUAGE = "target_language";
	private static final String PURCHASED = "purchased_";
	private final Context context;
	private final SharedPreferences preferences;

	public Settings(Context context)
	{
		this.context = context;
		preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public Locality getTargetLocality()
	{
		// Without a stored choice, the language comes from the target_language string resource, so
		// each call may return a new Locality.
		return new Locality(preferences.getString(TARGET_LANGUAGE, context.getString(R.string.target_language)));
	}

	public boolean getBooleanProperty(String key, boolean defaultValue)
	{
		return preferences.getBoolean(key, defaultValue);
	}

	public void setBooleanProperty(String key, boolean value)
	{
		preferences.edit().putBoolean(key, value).apply();
	}

	public int getIntProperty(String key, int defaultValue)
	{
		return preferences.getInt(key, defaultValue);
	}

	public void setIntProperty(String key, int value)
	{
		preferences.edit().putInt(key, value).apply();
	}

	public boolean isPurchased(String sku)
	{
		// A SKU counts as bought when the key purchased_ plus the SKU is true; for example, comida
		// is stored as purchased_comida.
		return getBooleanProperty(PURCHASED + sku, false);
	}

	public void setPurchased(String sku)
	{
		setBooleanProperty(PURCHASED + sku, true);
	}
}
