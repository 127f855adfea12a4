/*
 * Describes one pack read from a JSON object: its id, whether it is free, and labels keyed by
 * language. A pack is active when it is free, bought alone, or covered by an all-packs purchase in
 * Settings; the all-packs entry is always active. Cards and badges come from assets named after
 * the id, and cards load once, on first need.
 */
package mobi.selvito.domain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.R;

public class Pack
{
	/** The id of the all-packs entry, also the store's SKU for buying all packs. */
	public static final String ALL_PACKS_ID = "allpacks";
	private final Context context;
	private final String id;
	private final boolean free;
	private final JSONObject labels;
	List<String> cards;

	public Pack(Context context, JSONObject json) throws JSONException
	{
		this.context = context;
		id = json.getString("id");
		// A missing free flag reads as false, so such a pack stays locked until bought.
		free = json.optBoolean("free");
		labels = json.optJSONObject("labels");
	}

	public String getId()
	{
		return id;
	}

	public boolean isAllPacksPack()
	{
		return ALL_PACKS_ID.equals(id);
	}

	public String getLabelInCurrentLanguage()
	{
		if (isAllPacksPack())
		{
			return context.getString(R.string.all_packs);
		}
		String language = D.getSettings().getTargetLocality().getLocalityKey();
		// With no label for the target language, the label under the first key is used. The
		// all-packs entry returns earlier because it has no labels.
		return labels.optString(language, labels.optString(labels.keys().next()));
	}

	public boolean isActive()
	{
		Settings settings = D.getSettings();
		return isAllPacksPack() || free || settings.isPurchased(id) || settings.isPurchased(ALL_PACKS_ID);
	}

	public boolean isLocked()
	{
		return !isActive();
	}

	public void initPack()
	{
		// Cards stay in memory once loaded. A failed read leaves an empty list, and the read is
		// not retried.
		if (cards != null)
		{
			return;
		}
		cards = new ArrayList<String>();
		try (InputStream in = context.getAssets().open("cards/" + id + ".txt"))
		{
			// Each line is one card. Blank lines are skipped and surrounding spaces are trimmed.
			for (String card : new String(in.readAllBytes(), "UTF-8").split("\n"))
			{
				if (!card.trim().isEmpty())
				{
					cards.add(card.trim());
				}
			}
		}
		catch (IOException e)
		{
			Log.w(Constants.TAG, "No cards for pack " + id, e);
		}
	}

	public Bitmap getBadge(int width, int height)
	{
		try (InputStream in = context.getAssets().open("badges/" + id + ".png"))
		{
			return Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), width, height, true);
		}
		catch (IOException e)
		{
			Log.w(Constants.TAG, "No badge for pack " + id, e);
			// Callers get null when the badge asset is missing.
			return null;
		}
	}
}
