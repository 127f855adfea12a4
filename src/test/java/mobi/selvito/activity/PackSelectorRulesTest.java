/*
 * Robolectric tests that build a PackSelectorScreen and then check the state kept by D's
 * singletons. They cover how packs are ordered and which count as active as purchases are
 * recorded, and that a loaded pack is reused until the target language changes. They also cover
 * the all-packs price label with and without a price, each condition that hides adds_row, and
 * getSafeString's empty result.
 */
package mobi.selvito.activity;

import static mobi.selvito.PackSelectorScreen.setTargetLanguage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.selvito.D;
import mobi.selvito.PackSelectorScreen;
import mobi.selvito.R;
import mobi.selvito.domain.AppState;
import mobi.selvito.domain.Pack;

/** The rules and branches that the pack selector's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PackSelectorRulesTest
{
	@Test
	public void packsAreSortedByLabelAfterAllPacksAndActiveWhenFreeOrBought() throws Exception
	{
		// The screen is built only for its side effects, and the instance is dropped.
		new PackSelectorScreen();
		AppState state = D.getAppState();
		List<String> sorted = new ArrayList<String>();
		for (int i = 0; i < state.getHowManyPacks(); i++)
		{
			sorted.add(state.getSortedPackAtIndex(i).getId());
		}
		// The ids are not in alphabetical order, since "comida" comes before "casa", so this
		// checks that "allpacks" comes first and then the order that sorting by label gives.
		assertEquals(List.of("allpacks", "animales", "colores", "comida", "casa"), sorted);
		// "allpacks" is never among the active packs, even once bought.
		assertEquals(List.of("animales", "colores"), ids(state.getActivePacks()));
		D.getSettings().setPurchased("casa");
		assertEquals(List.of("animales", "colores", "casa"), ids(state.getActivePacks()));
		// Buying "allpacks" also activates "comida", which no single purchase has covered, so
		// nothing is left to buy.
		D.getSettings().setPurchased("allpacks");
		assertEquals(List.of("animales", "colores", "comida", "casa"), ids(state.getActivePacks()));
		assertFalse(state.hasSomethingToPurchase());
	}

	/**
	 * Keeps list order, so the assertions above check order as well as membership.
	 */
	private static List<String> ids(List<Pack> packs)
	{
		List<String> ids = new ArrayList<String>();
		for (Pack pack : packs)
		{
			ids.add(pack.getId());
		}
		return ids;
	}

	@Test
	public void packsStayLoadedWhileTheLanguageStays() throws Exception
	{
		new PackSelectorScreen();
		Pack animales = D.getAppState().getSortedPackAtIndex(1);
		// assertSame checks the same object, so looking up by id must not load the pack again.
		assertSame(animales, D.getAppState().getPackage("animales"));
		setTargetLanguage("de");
		// Index 1 is the first pack after "allpacks", and after the switch it holds the German
		// set.
		assertEquals("tiere", D.getAppState().getSortedPackAtIndex(1).getId());
	}

	@Test
	public void priceTextFallsBackWithoutAPrice() throws Exception
	{
		PackSelectorScreen screen = new PackSelectorScreen();
		TextView text = (TextView) screen.activity.findViewById(R.id.all_packs_text);
		// A blank price counts as no price, like null, and both give the plain label.
		String[][] cases = { { null, "Unlock all packs" }, { " ", "Unlock all packs" }, { "2 €", "Unlock all packs for 2 €" } };
		for (String[] priceAndText : cases)
		{
			D.getAppState().setAllPacksPrice(priceAndText[0]);
			screen.activity.setAllPriceText();
			PackSelectorScreen.settle();
			assertEquals(priceAndText[1], text.getText().toString());
		}
	}

	@Test
	public void alphabetAppRowHidesWhenAnyConditionFails() throws Exception
	{
		// Each block changes one condition and restores it, so the next fresh screen fails only on
		// its own condition.
		setTargetLanguage("de");
		assertFalse(new PackSelectorScreen().isShown(R.id.adds_row));
		setTargetLanguage("es");

		File abcFile = new File(Environment.getExternalStorageDirectory(), "selvito/abc/letters.zip");
		abcFile.getParentFile().mkdirs();
		abcFile.createNewFile();
		assertFalse(new PackSelectorScreen().isShown(R.id.adds_row));
		abcFile.delete();

		D.getSettings().setBooleanProperty("hasgonetoabc", true);
		assertFalse(new PackSelectorScreen().isShown(R.id.adds_row));
		D.getSettings().setBooleanProperty("hasgonetoabc", false);

		Context context = RuntimeEnvironment.getApplication();
		// Clearing the active network is the last case and is not restored.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(new PackSelectorScreen().isShown(R.id.adds_row));
	}

	@Test
	public void safeStringIsEmptyWhenTheTextFails() throws Exception
	{
		PackSelectorActivity activity = new PackSelectorScreen().activity;
		assertEquals("", activity.getSafeString(R.string.unlock_all_packs_for));
		assertEquals("", activity.getSafeString(0x7f09ffff));
	}
}
