/*
 * Shows the app's content packs as a four-column grid where tapping an unlocked pack opens it and
 * tapping a locked one starts a purchase, with an optional "unlock all" row and a promo row for a
 * companion alphabet app. onCreate builds the layout and, when Google Play is available, a billing
 * helper; it sizes the unlock-all row only after the top banner's first layout. onResume reloads
 * the grid if the pack locality changed, then builds the grid through an AsyncTask whose work runs
 * back on the UI thread. Cell sizes come from device width split over COLUMNS and from a cell
 * height that depends on the banner height and pack count. localityAtGridLoad and _gallery are
 * shared between the grid setup, the adapter and the reload path.
 */
package mobi.selvito.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.aphabet.AutoResizeTextView;
import mobi.selvito.billingv3.MyBillingHelper;
import mobi.selvito.db.Activity;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.BaseCardsModel;
import mobi.selvito.domain.Locality;
import mobi.selvito.domain.MultiPackCardsModel;
import mobi.selvito.domain.Pack;
import mobi.selvito.domain.PackMode;
import mobi.selvito.ui.TextImageWidget;
import mobi.selvito.util.GridUtils;
import mobi.selvito.util.LayoutUtils;
import mobi.selvito.util.StringUtil;
import mobi.selvito.util.TextUtils;

public class PackSelectorActivity extends BaseActivity
{

	/**
	 * Settings key set to true when the promo row is tapped, after which shouldShowABCADD returns
	 * false.
	 */
	private static final String HASGONETOABC = "hasgonetoabc";
	/**
	 * Used both as the grid's column count and as the divisor for cell width and cell height.
	 */
	private static final int COLUMNS = 4; 
	private GridView _gallery;

	/**
	 * Locality recorded when the grid draws its first cell; null means nothing is recorded yet and
	 * counts as a changed locality.
	 */
	Locality localityAtGridLoad;
	/**
	 * Stays null when Google Play is unavailable; each use is guarded by isGooglePlayAvailable or
	 * a null check.
	 */
	private MyBillingHelper billing;

	/**
	 * The lock icon is 40% of the cell height, and the title and text take 20% and 45% of the grid
	 * width; for example, a grid width of 1000 gives 200 and 450.
	 */
	public void setupBuyAllUI()
	{
		if (getAppState().hasSomethingToPurchase())
		{
			LayoutUtils.setHeightTo(this, R.id.all_packs_lock, (int) (getCellHeight() * 0.4));
			LayoutUtils.setWidthTo(this, R.id.all_packs_row, getGridWidth());
			LayoutUtils.setHeightTo(this, R.id.all_packs_row, getCellHeight());

			findViewById(R.id.all_packs_row).setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (isGooglePlayAvailable())
					{
						billing.maybePurchaseAllPacks();
					}
					else
					{
						nonGooglePurchase();
					}
				}
			});
			LayoutUtils.setWidthTo(this, R.id.all_packs_title_wrapper, ((int) (getGridWidth() * 0.2)));
			LayoutUtils.setWidthTo(this, R.id.all_packs_text, ((int) (getGridWidth() * 0.45)));
			LayoutUtils.show(this, R.id.all_packs_row);
		}
		else
		{
			LayoutUtils.hide(this, R.id.all_packs_row);
		}
	}

	/**
	 * Example: a device width of 1080 with 40 unusable gives 1040, and 1040 / 4 = 260 minus the
	 * border dimension; a cell height of 300 splits into a 90 title and a 210 image.
	 */
	private int setupDimensions(View container, TextView title, Pack pack)
	{

		int cellHeight = getCellHeight();
		int titleHeight = (int) (cellHeight * 0.3);
		int deviceWidth = LayoutUtils.getDeviceWidth(this);
		
		int nonUsableHorizontalSpace = GridUtils.getNonUsableWidthInsideGrid(this, COLUMNS );
		int spaceForCells = deviceWidth - nonUsableHorizontalSpace;
		
		// The integer division runs first, and the float border is then subtracted and truncated.
		int imageWidth = (int) ((spaceForCells / COLUMNS) - getResources().getDimension(
				R.dimen.general_item_border));

		title.setHeight(titleHeight);
		int imageHeight = (int) (cellHeight * 0.7);
		View imageWrapper = container.findViewById(R.id.pack_badge_container);
		imageWrapper.getLayoutParams().width = imageWidth;
		imageWrapper.getLayoutParams().height = imageHeight;

		TextImageWidget image = container.findViewById(R.id.pack_badge);
		// The all-packs entry shows literal text, so only image badges get their inner views
		// sized.
		if (pack.isAllPacksPack())
		{
			image.setTextAndShow("All Packs");
		}
		else
		{
			image.setImageAndShow(pack.getBadge(imageWidth,imageHeight));  
			image.getLayoutParams().width = imageWidth;
			image.getLayoutParams().height = imageHeight;
			image.getImage().getLayoutParams().width = imageWidth;
			image.getImage().getLayoutParams().height = imageHeight;
		}
		return imageWidth;
	}

	/**
	 * getNonUsableWidth returns 0, so the grid width equals the device width.
	 */
	private int getGridWidth()
	{
		return LayoutUtils.getDeviceWidth(this) - getNonUsableWidth();
	}

	private int getGridHeight()
	{
		return GridUtils.getGridHeight(this, getNonUsableHeight(), getAppState().getHowManyPacks(), COLUMNS);
	}

	private int getCellHeight()
	{
		return GridUtils.getCellHeight(this, getNonUsableHeight(), getAppState().getHowManyPacks(), COLUMNS);
	}

	private int getNonUsableWidth()
	{
		return 0;
	}

	/**
	 * The banner height is 0 before its first layout pass, which is why onCreate posts
	 * setupBuyAllUI to the banner.
	 */
	private int getNonUsableHeight()
	{
		View top = findViewById(R.id.pack_selector_top_banner);
		return top.getHeight();
	}

	/**
	 * An unknown id skips all navigation, but the game models are still cleared.
	 */
	private void loadAndGoToPack(String id)
	{
		if (getAppState().packExists(id))
		{
			Pack pack = D.getAppState().getPackage(id);
			if (pack.isAllPacksPack())
			{
				// Pack mode and any fallback app mode are set before goToPackBasedOnMode is
				// called.
				getAppState().setPackMode(PackMode.ALLPACKS);
			}
			else
			{
				getAppState().setPackMode(PackMode.NORMAL);
				// Only normal packs are initialised here; the all-packs entry relies on ALLPACKS
				// mode instead.
				pack.initPack();
			}
			// The check reads the current app mode's isCurrentlyEnabled; when that is off, LEARN
			// is used.
			if (!isCurrentModeAllowedForPack(id))
			{
				getAppState().setMode(AppMode.LEARN);
			}
			D.getAppState().playdPackCounter(pack);
			getProgressManager().addPackEvent(pack, Activity.ActivityType.START_PACK);
			getNavigator().goToPackBasedOnMode();
		}
		getAppState().clearGameModels();

	}

	private boolean isCurrentModeAllowedForPack(String id)
	{
		return getAppState().getMode().isCurrentlyEnabled();
	}

	/**
	 * Posts to the UI thread, so callers on any thread can use it; a null or blank price, e.g. "
	 * ", falls back to the generic unlock text.
	 */
	public void setAllPriceText()
	{
		runOnUiThread(new Runnable()
		{

			public void run()
			{
				String str;
				String allPacksPrice = getAppState().getAllPacksPrice();
				if (allPacksPrice == null || !StringUtil.isNotEmpty(allPacksPrice.trim()))
				{
					str = getSafeString(R.string.unlock_all_packs);
				}
				else
				{
					str = getSafeString(R.string.unlock_all_packs_for, getAppState().getAllPacksPrice());
				}
				((TextView) findViewById(R.id.all_packs_text)).setText(str);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pack_selector);
		TextUtils.setStandardFont(this, R.id.all_packs_text);
		setAllPriceText();

		// When Google Play is unavailable, billing remains null and D receives null.
		if (isGooglePlayAvailable())
		{
			billing = new MyBillingHelper(this);
		}
		D.setBilling(billing);
		// The grid stays hidden until setupGalleryInner calls showGrid.
		showLoading();
				
		// The row is sized from the banner's height, so it waits for the banner's first layout.
		findViewById(R.id.pack_selector_top_banner).post(new Runnable()
		{
			public void run()
			{
				setupBuyAllUI();
			}
		});
		initDrawer();
		TextView t =  findViewById(R.id.pack_selector_app_title);		
		t.setText(D.getAppDefinition().getAppName());
		setupAdds();

	}

	private void showLoading()
	{
		LayoutUtils.hide(this, R.id.pack_selector_main_grid);
		LayoutUtils.show(this, R.id.pack_selecto_loading_img); 
		D.getDialogUtils().showShortToast(R.string.load_packs);

	}



	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.d(Constants.TAG, "Destroying helper.");
		if (billing != null)
		{
			billing.onDestroy();
		}

	}

	/**
	 * doInBackground only posts setupGallery's runnable, so all view work happens on the UI
	 * thread.
	 */
	protected void setupGalleryAsync()
	{
		new AsyncTask<String, String, String>()
		{

			@Override
			protected String doInBackground(String... params)
			{
				setupGallery();
				return null;
			}

		}.execute("");

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// On the first resume _gallery is still null, so reloadGallery does nothing and only
		// setupGalleryAsync builds the grid.
		checkIfPacksChanged();
		setupGalleryAsync();
	}

	/**
	 * The index is a grid position, resolved through the same sorted order the adapter uses. An
	 * all-packs entry whose active packs hold no cards shows a toast and returns before the
	 * current id is set.
	 */
	public void selectPack(int index)
	{

		Pack pack = getAppState().getSortedPackAtIndex(index);

		if (pack.isAllPacksPack())
		{
			List<Pack> activePacks = D.getAppState().getActivePacks();
			BaseCardsModel m = new MultiPackCardsModel(activePacks);
			if (m.getCardCount() == 0)
			{
				Toast.makeText(getMe(), "can't be selected", Toast.LENGTH_LONG).show();
				return;
			}
		}
		String id = pack.getId();

		// The current id is set for both the open and the purchase branches.
		D.getAppState().setCurrentPackageId(id);
		if (pack.isActive())
		{
			loadAndGoToPack(id);
		}
		else
		{
			maybePurchasePack(pack);
		}
	}

	private void maybePurchasePack(Pack pack)
	{
		if (isGooglePlayAvailable())
		{
			billing.maybePurchasePack(pack);
		}
		else
		{
			nonGooglePurchase();
		}
	}

	/**
	 * The dialog is informational only: its single button dismisses it without further action, and
	 * the message names the app with " PRO" appended.
	 */
	private void nonGooglePurchase()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(getMe());

		alert.setIcon(R.drawable.unlock);
		alert.setTitle(getString(R.string.unlock_packs));
		String proName = getappName() + " PRO";
		alert.setMessage(getSafeString(R.string.unlock_packs_get_pro, proName));
		alert.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// Canceled.
			}
		});
		alert.setIcon(R.drawable.unlock);
		alert.show();
	}

	private void setupGallery()
	{		
		runOnUiThread(new Runnable() {
			public void run()
			{
				setupGalleryInner();
				
			}
		});
	}

 
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * The check applies only when the app definition uses separate per-language package files.
	 */
	private void checkIfPacksChanged()
	{
		if (D.getAppDefinition().isSepareteLanguagePackagesFiles())
		{
			if (hasPacksLanguageChanged())
			{
				reloadGallery();
			}
		}
	}

	/**
	 * Returns true if either locality is null or their keys differ; short-circuiting means isSame
	 * only runs when both are non-null.
	 */
	private boolean hasPacksLanguageChanged()
	{
		return D.getAppState().getLocalityForPacks() == null || (localityAtGridLoad == null)
				|| !isSame();
	}

	private boolean isSame()
	{
		return D.getAppState().getLocalityForPacks().getLocalityKey()
				.equals(localityAtGridLoad.getLocalityKey());
	}

	/**
	 * Records the locality once per grid load; reloadGallery clears it so the next getView records
	 * it again.
	 */
	private void setLocality()
	{
		if (localityAtGridLoad == null)
		{
			localityAtGridLoad = D.getSettings().getTargetLocality();
		}
	}

	/**
	 * Each call installs a new adapter, and the clicked position goes straight to selectPack.
	 */
	private void setupGalleryInner()
	{
		 _gallery =  findViewById(R.id.selector_grid);


		_gallery.setAdapter(new ImageAdapter(this));
		
		_gallery.setNumColumns(COLUMNS);

		_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				selectPack(position);
			}
		});

		showGrid();
	}
	
	private boolean shouldShowABCADD()
	{
		// All five conditions must hold; the online check runs last because of short-circuiting.
		return isTargetLanguageOneOfABCLanguages() && !hasInstalledABC() && isApplicableProduct() && !D.getSettings().getBooleanProperty(HASGONETOABC,false) && isOnline();
	}

	private boolean isOnline()
	{
		return D.getAppState().isInternetConnectionAvailable();
	}

	private boolean isApplicableProduct()
	{
		// Excludes products whose package name ends with any of the three suffixes.
		return !getPackageName().endsWith("animals") && !getPackageName().endsWith("yogi") && !getPackageName().endsWith("yogiabc");
	}

	private boolean hasInstalledABC()
	{
		return D.getDeviceResourceOperator().hasFilesFromProduct("abc");
	}

	private boolean isTargetLanguageOneOfABCLanguages()
	{
		return D.getSettings().getTargetLocality() == null ? false : D.getSettings().getTargetLocality().isTargetLanguageOneOfABCLanguages();
	}
	
	
	private void setupAdds()
	{ 
		// The row is hidden first, so it stays hidden unless shouldShowABCADD is true.
		LayoutUtils.hide(getMe(),R.id.adds_row);
		if (shouldShowABCADD())
		{
			LayoutUtils.show(getMe(),R.id.adds_row);
		
			LayoutUtils.setImageDrawable(getMe(), R.id.add_image, getResources().getDrawable(R.drawable.abc_intro_small));
			// Exclamation marks are stripped from the label, and the alphabet word is appended
			// before it goes into the ad text.
			String alphabetAppName = getString(R.string.app_label_line1).replaceAll("!", "");
			alphabetAppName+=" "+getString(R.string.alphabet);
			String adText =getString(R.string.for_further_learning_try_out_our_new_app_play_amp_learn_alphabet_,alphabetAppName);
			
			TextUtils.setText(getMe(),R.id.adds_text, adText); 	
			
			findViewById(R.id.adds_row).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// The flag is saved before the store opens, so the promo is gone the next time
					// setupAdds runs.
					D.getSettings().setBooleanProperty(HASGONETOABC,true);
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=mobi.selvito.abc"));
					getMe().startActivity(i);
				}
			});
		}
		 
	}
	
	
	

	/**
	 * Each position is used as both the item and its id, and every cell is built from
	 * getSortedPackAtIndex.
	 */
	public class ImageAdapter extends BaseAdapter
	{

		private PackSelectorActivity ctx;

		public ImageAdapter(PackSelectorActivity c)
		{

			ctx = c;

		}

		/**
		 * With zero packs it calls startAppAgain, then still returns the count, which is 0.
		 */
		public int getCount()
		{
			int howManyPacks = getAppState().getHowManyPacks();
			if (howManyPacks == 0)
			{
					D.getNavigator().startAppAgain();
				
			}
			return getAppState().getHowManyPacks();
		}

		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		
		/**
		 * Recycled views are reused, but every call re-sizes the cell and resets the label and
		 * lock, so no state from the previous pack remains. setLocality runs first to record the
		 * locality in use.
		 */
		public View getView(int index, View convertView, ViewGroup parent)
		{
			setLocality();
			Pack pack = getAppState().getSortedPackAtIndex(index);
			View container = convertView;
			if (container == null)
			{
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				container = vi.inflate(R.layout.pack_selector_item_new, null);
			}
			TextView title = container.findViewById(R.id.pack_label); 
			setupDimensions(container, title, pack);
			setLabel(pack, title);
			setupLockDimensions(pack, container);

			return container;
		}

		/**
		 * The lock is hidden with GONE for unlocked packs so that recycled cells drop a previous
		 * lock; its width is 20% of cell height, e.g. 60 for a cell height of 300.
		 */
		private void setupLockDimensions(Pack pack, View container)
		{
			
			ImageView lockImage = container.findViewById(R.id.pack_lock);
			if (pack.isLocked())
			{
				lockImage.setVisibility(View.VISIBLE);
				int lockImageWidth = getLockImageWidth(container);
				lockImage.getLayoutParams().width = lockImageWidth;
			}
			else
			{
				lockImage.setVisibility(View.GONE);
			}
		}

		private int getLockImageWidth(View container)
		{
			return (int) (getCellHeight() * 0.2);
		}

		private void setLabel(Pack pack, TextView title)
		{
			// The cast requires pack_label in the item layout to be an AutoResizeTextView.
			String text = TextUtils.splitUpcase(pack.getLabelInCurrentLanguage(),1);
			title.setText(text);
			((AutoResizeTextView)title).setMaxTextSize(getResources().getDimension(R.dimen.badge_title_size));
		}

	}

	/**
	 * invalidateViews makes the grid re-run getView for visible cells, so the lock icons reflect
	 * the current pack state.
	 */
	public void refreshPackSelectorGridIfNotNull()
	{
		if (_gallery != null)
		{
			_gallery.invalidateViews();
		}

	}

	/**
	 * The row is hidden unconditionally; only the grid refresh depends on _gallery.
	 */
	public void hidePurchaseAllLinkIfNotNull()
	{
		LayoutUtils.hide(this, R.id.all_packs_row);
		refreshPackSelectorGridIfNotNull();
	}
	private void showGrid()
	{		
		LayoutUtils.show(getMe(),R.id.pack_selector_main_grid);
		LayoutUtils.hide(getMe(),R.id.pack_selecto_loading_img);
	}

	/**
	 * Clears localityAtGridLoad so the next getView records the current locality, then installs a
	 * fresh adapter; it does nothing before the grid is first built.
	 */
	private void reloadGallery()
	{		 
		
		runOnUiThread(new Runnable() {
			public void run() {
				if (_gallery != null)
				{	
					showLoading();					
					localityAtGridLoad = null;
					_gallery.invalidateViews();
					_gallery.setAdapter(new ImageAdapter((PackSelectorActivity) getMe()));
					showGrid();		 
				}
			}
		});
		 
	}
	
	@Override
	public int getDrawerImageId() {		
		return R.id.packselector_context;
	}
}
