/*
 * Checks each job of the pack selector end to end through PackSelectorScreen: opening games,
 * buying packs, the buy-all row, the alphabet-app row, the mode list and following a language
 * change. The store class PlayBillingService keeps a static price table and a set of paid SKUs.
 * Tests fill them before acting, and the After method empties them. Shared state in D and Settings
 * is read back directly to see what a tap changed.
 */
package mobi.selvito.activity;

import static mobi.selvito.PackSelectorScreen.installGooglePlay;
import static mobi.selvito.PackSelectorScreen.nextStartedActivity;
import static mobi.selvito.PackSelectorScreen.setTargetLanguage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.android.vending.billing.PlayBillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import mobi.selvito.D;
import mobi.selvito.PackSelectorScreen;
import mobi.selvito.R;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.PackMode;

/** One test a job of the pack selector. The es grid: All Packs, animales, colores, comida (locked), la casa (locked). */
@RunWith(RobolectricTestRunner.class)
public class PackSelectorJobsTest
{
	/**
	 * The store tables are static, so without clearing them a paid SKU or a price would carry into
	 * later tests.
	 */
	@After
	public void closeStore()
	{
		PlayBillingService.PRICES.clear();
		PlayBillingService.PAID_SKUS.clear();
	}

	@Test
	public void freePackOpensTheGameOfTheCurrentMode() throws Exception
	{
		PackSelectorScreen screen = new PackSelectorScreen();
		screen.tapPack(1);
		// Two taps show the counter rising once per start, from 0 to 2.
		screen.tapPack(1);
		assertEquals(PackMode.NORMAL, D.getAppState().getPackMode());
		assertEquals(2, D.getSettings().getIntProperty("played_animales", 0));
		// Reads back the event row that the start stored through ProgressManager.
		try (Cursor row = D.getProgressManager().getReadableDatabase().rawQuery("SELECT type, pack_id FROM activity", null))
		{
			assertTrue(row.moveToFirst());
			assertEquals("START_PACK", row.getString(0));
			assertEquals("animales", row.getString(1));
		}
		// The mode is still the default LEARN, so Navigator builds the action from that name.
		assertEquals("mobi.selvito.action.LEARN", nextStartedActivity().getAction());
	}

	@Test
	public void allPacksTileOpensTheGameOfAllActivePacks() throws Exception
	{
		new PackSelectorScreen().tapPack(0);
		assertEquals(PackMode.ALLPACKS, D.getAppState().getPackMode());
		assertEquals("mobi.selvito.action.LEARN", nextStartedActivity().getAction());
	}

	@Test
	public void allPacksTileWithoutCardsOnlyToasts() throws Exception
	{
		// The de list is set before the screen exists. With it, the all-packs tile has nothing to
		// play, so the tap only toasts, starts no game and counts no play.
		setTargetLanguage("de");
		new PackSelectorScreen().tapPack(0);
		assertEquals("can't be selected", ShadowToast.getTextOfLatestToast());
		assertNull(nextStartedActivity());
		assertEquals(0, D.getSettings().getIntProperty("played_allpacks", 0));
	}

	@Test
	public void disabledModeFallsBackToLearn() throws Exception
	{
		PackSelectorScreen screen = new PackSelectorScreen();
		// ALPHA is absent from the drawer list in the drawer test. Here, tapping a pack while it
		// is set puts the mode back to LEARN.
		D.getAppState().setMode(AppMode.ALPHA);
		screen.tapPack(2);
		assertEquals(AppMode.LEARN, D.getAppState().getMode());
		assertEquals("mobi.selvito.action.LEARN", nextStartedActivity().getAction());
	}

	@Test
	public void lockedPackWithoutGooglePlayOffersPro() throws Exception
	{
		// Position 3 is comida, which is locked. With no store package installed, the screen
		// offers the PRO app instead of a purchase.
		new PackSelectorScreen().tapPack(3);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Unlock packs", dialog.getTitle());
		assertEquals("To unlock these packs, get Selvito Words PRO.", dialog.getMessage());
		assertNull(nextStartedActivity());
	}

	@Test
	public void lockedPackIsBoughtThroughTheStore() throws Exception
	{
		installGooglePlay();
		PackSelectorScreen screen = new PackSelectorScreen();
		screen.tapPack(3);
		// On the first tap no SKU is paid yet, so the purchase ends unpaid and the pack stays
		// locked.
		assertTrue(screen.isLocked(3));
		// From now on the store reports a purchase of comida as paid.
		PlayBillingService.PAID_SKUS.add("comida");
		screen.tapPack(3);
		assertFalse(screen.isLocked(3));
		// La casa is still locked, so hasSomethingToPurchase stays true and the buy-all row stays
		// shown.
		assertTrue(screen.isLocked(4));
		assertTrue(screen.isShown(R.id.all_packs_row));
	}

	@Test
	public void buyAllRowShowsThePriceAndUnlocksEveryPack() throws Exception
	{
		installGooglePlay();
		// Both are set before the screen exists, because MyBillingHelper reads the price in its
		// constructor.
		PlayBillingService.PRICES.put("allpacks", "4,99 €");
		PlayBillingService.PAID_SKUS.add("allpacks");
		PackSelectorScreen screen = new PackSelectorScreen();
		assertEquals("Unlock all packs for 4,99 €", ((TextView) screen.activity.findViewById(R.id.all_packs_text)).getText());
		screen.tap(R.id.all_packs_row);
		// Buying all packs leaves nothing locked, so the helper hides the row instead of
		// refreshing the grid.
		assertFalse(screen.isShown(R.id.all_packs_row));
		assertFalse(screen.isLocked(3) || screen.isLocked(4));
	}

	@Test
	public void alphabetAppRowOpensTheStoreOnce() throws Exception
	{
		PackSelectorScreen screen = new PackSelectorScreen();
		assertTrue(screen.isShown(R.id.adds_row));
		assertEquals("For further learning, try out our new app Play & Learn Alphabet!",
				((TextView) screen.activity.findViewById(R.id.adds_text)).getText().toString());
		screen.tap(R.id.adds_row);
		// The row leads to the alphabet app's store page and records the visit under hasgonetoabc.
		assertEquals("market://details?id=mobi.selvito.abc", nextStartedActivity().getDataString());
		assertTrue(D.getSettings().getBooleanProperty("hasgonetoabc", false));
	}

	@Test
	public void resumeAfterLanguageChangeShowsTheNewPacks() throws Exception
	{
		PackSelectorScreen screen = new PackSelectorScreen();
		// The language changes while the screen is paused. The new key no longer matches the
		// cached locality, so the next pack query on resume reloads.
		screen.controller.pause();
		setTargetLanguage("de");
		screen.controller.resume();
		PackSelectorScreen.settle();
		// The de grid holds the all-packs entry plus two packs, with German labels.
		assertEquals(3, screen.grid().getChildCount());
		assertEquals("Tiere", ((TextView) screen.grid().getChildAt(1).findViewById(R.id.pack_label)).getText());
	}

	@Test
	public void drawerListsTheEnabledModesAndSetsTheChosenOne() throws Exception
	{
		new PackSelectorScreen().tap(R.id.packselector_context);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Arrays.asList("Learn", "Review", "Memory", "Bingo", "Image Quiz", "Word Quiz", "Translation Quiz", "Multi Quiz"),
				Arrays.asList(dialog.getItems()));
		// The index counts within the filtered list shown, not within AppMode.values(), so item 3
		// is Bingo.
		dialog.clickOnItem(3);
		assertEquals(AppMode.BINGO, D.getAppState().getMode());
	}

	@Test
	public void noPacksStartsTheAppAgain() throws Exception
	{
		setTargetLanguage("fr");
		new PackSelectorScreen();
		// The restart is recognized by the launch class and the CLEAR_TOP flag, which
		// Navigator.startAppAgain adds.
		Intent again = nextStartedActivity();
		assertEquals(PackSelectorActivity.class.getName(), again.getComponent().getClassName());
		assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void destroyReleasesTheStore() throws Exception
	{
		installGooglePlay();
		PackSelectorScreen screen = new PackSelectorScreen();
		// The count is taken before destroying, so the check holds however many connections were
		// already open.
		int open = PlayBillingService.getOpenConnections();
		screen.controller.destroy();
		// Destroying the screen must close exactly one store connection.
		assertEquals(open - 1, PlayBillingService.getOpenConnections());
	}
}
