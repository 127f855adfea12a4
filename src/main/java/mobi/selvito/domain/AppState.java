/*
 * Holds the app's runtime state: the packs of the target language, the current game mode and pack
 * mode, the current pack, and the all-packs price. Packs load lazily from one asset file per
 * language. Every pack query first checks the language in Settings, so a changed language reloads
 * the list at the next query. Lock and activity checks are delegated to each Pack, which reads
 * purchases from Settings. All of this lives as long as D keeps this object.
 */
package mobi.selvito.domain;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.selvito.Constants;
import mobi.selvito.D;

public class AppState
{
	private final Context context;
	private List<Pack> sortedPacks = new ArrayList<Pack>();
	/**
	 * The locality the cached list was loaded for. It stays null until the first load.
	 */
	private Locality localityForPacks;
	private final Map<AppMode, BaseCardsModel> gameModels = new HashMap<AppMode, BaseCardsModel>();
	private String currentPackageId;
	private PackMode packMode = PackMode.NORMAL;
	private AppMode mode = AppMode.LEARN;
	private String allPacksPrice;

	public AppState(Context context)
	{
		this.context = context;
	}

	/**
	 * Loads the packs of the target language when none are loaded yet or the target language has
	 * changed since. The all-packs entry comes first, the others follow by label.
	 */
	private List<Pack> getPacks()
	{
		Locality target = D.getSettings().getTargetLocality();
		// Keys are compared rather than objects because Settings builds a new Locality at each
		// call.
		if (localityForPacks != null && localityForPacks.getLocalityKey().equals(target.getLocalityKey()))
		{
			return sortedPacks;
		}
		List<Pack> packs = new ArrayList<Pack>();
		// The asset name comes from the key; for example, es reads packs_es.json.
		try (InputStream in = context.getAssets().open("packs_" + target.getLocalityKey() + ".json"))
		{
			JSONArray array = new JSONArray(new String(in.readAllBytes(), "UTF-8"));
			for (int i = 0; i < array.length(); i++)
			{
				packs.add(new Pack(context, array.getJSONObject(i)));
			}
			Collections.sort(packs, new Comparator<Pack>()
			{
				public int compare(Pack a, Pack b)
				{
					return a.getLabelInCurrentLanguage().compareToIgnoreCase(b.getLabelInCurrentLanguage());
				}
			});
			// The all-packs entry is inserted after sorting, so it stays at index 0 whatever its
			// label.
			packs.add(0, new Pack(context, new JSONObject().put("id", Pack.ALL_PACKS_ID)));
		}
		catch (IOException | JSONException e)
		{
			Log.w(Constants.TAG, "No packs for " + target.getLocalityKey(), e);
			// A missing or malformed file leaves the list empty, all-packs entry included. That
			// empty result is cached like a success until the language changes.
			packs.clear();
		}
		sortedPacks = packs;
		localityForPacks = target;
		return sortedPacks;
	}

	public int getHowManyPacks()
	{
		return getPacks().size();
	}

	public Pack getSortedPackAtIndex(int index)
	{
		// With packs loaded, index 0 is always the all-packs entry.
		return getPacks().get(index);
	}

	public Pack getPackage(String id)
	{
		for (Pack pack : getPacks())
		{
			if (pack.getId().equals(id))
			{
				return pack;
			}
		}
		return null;
	}

	public boolean packExists(String id)
	{
		return getPackage(id) != null;
	}

	public List<Pack> getActivePacks()
	{
		List<Pack> active = new ArrayList<Pack>();
		for (Pack pack : getPacks())
		{
			// The all-packs entry is skipped, since isActive always reports it as active.
			if (pack.isActive() && !pack.isAllPacksPack())
			{
				active.add(pack);
			}
		}
		return active;
	}

	/**
	 * The all-packs entry is never locked, so only real packs can make this true.
	 */
	public boolean hasSomethingToPurchase()
	{
		for (Pack pack : getPacks())
		{
			if (pack.isLocked())
			{
				return true;
			}
		}
		return false;
	}

	public void setCurrentPackageId(String id)
	{
		currentPackageId = id;
	}

	public PackMode getPackMode()
	{
		return packMode;
	}

	public void setPackMode(PackMode packMode)
	{
		this.packMode = packMode;
	}

	public AppMode getMode()
	{
		return mode;
	}

	public void setMode(AppMode mode)
	{
		this.mode = mode;
	}

	public void playdPackCounter(Pack pack)
	{
		String key = "played_" + pack.getId();
		// Keeps a per-pack count in Settings under played_ plus the id. For example, two starts of
		// animales leave played_animales at 2.
		D.getSettings().setIntProperty(key, D.getSettings().getIntProperty(key, 0) + 1);
	}

	public void clearGameModels()
	{
		gameModels.clear();
	}

	public String getAllPacksPrice()
	{
		return allPacksPrice;
	}

	public void setAllPacksPrice(String allPacksPrice)
	{
		this.allPacksPrice = allPacksPrice;
	}

	public Locality getLocalityForPacks()
	{
		return localityForPacks;
	}

	public boolean isInternetConnectionAvailable()
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// With no active network the call returns null, which counts as offline.
		return network != null && network.isConnected();
	}
}
