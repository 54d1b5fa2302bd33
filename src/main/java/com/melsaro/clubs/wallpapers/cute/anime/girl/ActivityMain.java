/*
 * Main screen of the app: a drawer holds a category grid, and a three-page ViewPager of category
 * fragments is kept in step with a radio-button tab bar. onCreate loads application data and the
 * database file, builds the views and adapters, then starts a remote tag sync;
 * updateViewAfterSyncTags refreshes the grid. Picking a category stores it in
 * MyDatas.global_current_category, resets each fragment's ad and shown flags and reloads the
 * feature page. A Handler subclass carries search, toast and exit-dialog requests onto the main
 * thread, keeping each payload in its fields until the message is handled. The back key opens an
 * exit dialog instead of finishing the activity.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class ActivityMain extends ActivityBase
{
	// local static values
	public static String[] categoryTitles = {};
	/**
	 * These arrays are read by position alongside categoryTitles. categoryTitles sets the item
	 * count and the name passed to reloadCategory, categoryTitlesID gives the text shown, and
	 * categoryIcons gives the icon, so all three must hold the same number of entries. They start
	 * empty, so the grid has no items until initCategoriesInfo fills them.
	 */
	public static int[] categoryTitlesID = {};
	public static int[] categoryIcons = {};

	// local fields
	FragmentBase mFragmentFeature, mFragmentHot, mFragmentNew;
	/**
	 * Serves the fragments in mFragmentList; it is created in setupViewPager.
	 */
	FragmentViewPagerAdapter mFragmentViewPagerAdapter;

	/**
	 * Pages over bannerImageViews, which is empty at construction, so the adapter reports zero
	 * pages until views are added.
	 */
	MyBannerViewPagerAdapter myBannerViewPagerAdapter = new MyBannerViewPagerAdapter();
	DrawerLayout drawer;

	public ScheduledExecutorService scheduledExecutorService;

	RadioGroup mTabsRadioGroup;
	RadioButton mTabNewRadioButton, mTabHotRadioButton, mTabBestRadioButton;
	Toolbar mToolbar;

	int[] bannerImageIds =
	{ R.drawable.prmpt };

	List<ImageView> bannerImageViews = new ArrayList<ImageView>();

	int currentItemId = 0;

	// local views
	MyGridView mCategoriesGrid, mVipCategoriesGrid;
	ViewPager mFragmentsViewPager;

	MyCategoriesGridAdapter myCategoriesGridAdapter = new MyCategoriesGridAdapter();
	MyCategoriesListAdapter myCategoriesListAdapter = new MyCategoriesListAdapter();
	MyVipCategoriesGridAdapter myVipCategoriesGridAdapter = new MyVipCategoriesGridAdapter();

	/**
	 * Fixed labels shown by MyVipCategoriesGridAdapter, independent of the static category arrays.
	 */
	String[] vip_categoryTitles =
	{ "ANIME", "SEXY GIRLS", "DESIGN", "SELF PHOTO", "CARTOON", "GAME" };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Application data and the database file are prepared before initViews, because
		// setupViewPager hands MyDatas.global_current_category to each fragment as it creates it.
		initApplicationData(ActivityMain.this);
		initDBFile();
		initViews();
		initCategoriesInfo();
		ActivityCategories.initCategoriesInfo();
		
		// sync remote tags from database.
		syncRemoteDBTask();
	}

	public void initCategoriesInfo()
	{
		categoryTitles = new String[] { "All", "Abstract", "Anime", "Fantasy", "Games", "VIP" };
		categoryTitlesID = new int[] { R.string.category_all, R.string.category_abstract,
				R.string.category_anime, R.string.category_fantasy, R.string.category_games, R.string.category_vip };
		categoryIcons = new int[] { R.drawable.category_all, R.drawable.category_abstract,
				R.drawable.category_anime, R.drawable.category_fantasy, R.drawable.category_game, R.drawable.category_vip };
	}

	/**
	 * Re-runs both category initialisers, then notifies the grid adapter so getCount and getView
	 * reread the static arrays.
	 */
	public void updateViewAfterSyncTags()
	{
		initCategoriesInfo();
		if (myCategoriesGridAdapter != null) {
			Debug.vsp("####update categories grid adapter");
			myCategoriesGridAdapter.notifyDataSetChanged();
		}
		
		ActivityCategories.initCategoriesInfo();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main, menu);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// make the overflow menu show its icons through the hidden MenuBuilder method
		if (menu != null)
		{
			// Only the class whose simple name is MenuBuilder is handled, so other menu
			// implementations are left unchanged.
			if (menu.getClass().getSimpleName().equals("MenuBuilder"))
			{
				try
				{
					Method m = menu.getClass().getDeclaredMethod(
							"setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					m.invoke(menu, true);
				} catch (Exception e)
				{
					// If reflection fails, the error is only logged; the overflow menu still
					// opens, just without icons.
					Log.e(getClass().getSimpleName(),
							"onMenuOpened...unable to set icons for overflow menu",
							e);
				}
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.action_favorite:
		{
			// The favorite item opens ActivityFavorite; the result still comes from super, so this
			// branch does not itself report the item as consumed.
			gotoMyFavoriteActivity(mToolbar);
			break;
		}

		}
		return super.onOptionsItemSelected(item);
	}
	

	protected void gotoMyFavoriteActivity(View aFavoriteView)
	{
		Intent intent = new Intent(this, ActivityFavorite.class);
		startActivity(intent);
	}

	/**
	 * New, Hot and Feature get their ad flag cleared and the new category set, and reload right
	 * away from their first page with the new category's count. New and Hot also get their shown
	 * flags cleared, so they load again when next shown, and Hot then syncs the new category;
	 * Feature keeps its shown flag. Checking the Best tab last moves the pager to page 0 through
	 * the radio listener.
	 */
	protected void reloadCategory(String aCategoryName)
	{
		Debug.v("RELOAD CATEGORY" + this);
		
		MyDatas.global_current_category = aCategoryName;

		mFragmentNew.setIsAdInit(false);
		mFragmentNew.setIsFragmentShowed(false);
		mFragmentNew.setFragmentCategory(MyDatas.global_current_category);
		mFragmentNew.reloadCategory();

		mFragmentHot.setIsAdInit(false);
		mFragmentHot.setIsFragmentShowed(false);
		mFragmentHot.setFragmentCategory(MyDatas.global_current_category);
		mFragmentHot.reloadCategory();

		mFragmentFeature.setIsAdInit(false);
		mFragmentFeature
				.setFragmentCategory(MyDatas.global_current_category);
		mFragmentFeature.reloadCategory();

		mTabBestRadioButton.setChecked(true);
	}

	protected void initViews()
	{
		// init ToolBar, DrawerLayout
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setTitle("");

		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The toggle links the toolbar's navigation icon to the drawer, and syncState makes the
		// icon match the drawer's current open or closed state.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
				mToolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);

		toggle.syncState();
		drawer.addDrawerListener(mDrawerListener);

		// init categories grid view
		mCategoriesGrid = (MyGridView) findViewById(R.id.categories_grid);
		mCategoriesGrid.setAdapter(myCategoriesGridAdapter);
		mCategoriesGrid.setOnItemClickListener(myCategoryOnItemClickListener);
		mCategoriesGrid.setFocusable(false);

		// init tabs radio button
		mTabNewRadioButton = (RadioButton) findViewById(R.id.tab_new);
		mTabHotRadioButton = (RadioButton) findViewById(R.id.tab_hot);
		mTabBestRadioButton = (RadioButton) findViewById(R.id.tab_best);
		mTabsRadioGroup = (RadioGroup) findViewById(R.id.tab_radioGroup);
		mTabsRadioGroup.setFocusable(false);
		mTabsRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId)
					{
						// Tabs map to pages as best to 0, new to 1 and hot to 2, matching the
						// order setupViewPager adds Feature, New and Hot. The null checks are
						// needed because this listener is registered before mFragmentsViewPager is
						// assigned further down.
						switch (checkedId)
						{
						case R.id.tab_best:
						{
							if (mFragmentsViewPager != null)
								mFragmentsViewPager.setCurrentItem(0);
							break;
						}
						case R.id.tab_hot:
						{
							if (mFragmentsViewPager != null)
								mFragmentsViewPager.setCurrentItem(2);
							break;
						}
						case R.id.tab_new:
						{
							if (mFragmentsViewPager != null)
								mFragmentsViewPager.setCurrentItem(1);
							break;
						}
						}
					}
				});

		// init pager view
		mFragmentsViewPager = (ViewPager) findViewById(R.id.viewpager);
		// With three pages, a limit of 2 keeps both other pages alive from any position, so
		// switching tabs does not destroy fragments.
		mFragmentsViewPager.setOffscreenPageLimit(2);
		mFragmentsViewPager
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
				{

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels)
					{

					}

					@Override
					public void onPageSelected(int position)
					{
						// The tab is picked by child index, so the radio group's children must be
						// in page order: best, new, hot. Checking it fires onCheckedChanged, which
						// asks for the page that is already current, so the two listeners do not
						// loop.
						if (mTabsRadioGroup != null)
						{
							((RadioButton) mTabsRadioGroup.getChildAt(position))
									.setChecked(true);
						}

					}

					@Override
					public void onPageScrollStateChanged(int state)
					{
					}
				});

		// Runs after both listeners are in place, so the first page selection reaches the tab bar.
		setupViewPager(mFragmentsViewPager);
	}

	/**
	 * Parallel lists indexed by page number: entry 0 is the Feature fragment with the tab_best
	 * title, and so on.
	 */
	private final ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
	private final ArrayList<String> mFragmentTitleList = new ArrayList<String>();

	/**
	 * The order of the add calls fixes the page order that the tab mapping and onPageSelected rely
	 * on.
	 */
	private void setupViewPager(ViewPager viewPager)
	{
		mFragmentFeature = FragmentFeature.newInstance();
		mFragmentFeature
				.setFragmentCategory(MyDatas.global_current_category);
		mFragmentList.add(mFragmentFeature);
		mFragmentTitleList.add(getString(R.string.tab_best));

		mFragmentNew = FragmentNew.newInstance();
		mFragmentNew.setFragmentCategory(MyDatas.global_current_category);
		mFragmentList.add(mFragmentNew);
		mFragmentTitleList.add(getString(R.string.tab_new));

		mFragmentHot = FragmentHot.newInstance();
		mFragmentHot.setFragmentCategory(MyDatas.global_current_category);
		mFragmentList.add(mFragmentHot);
		mFragmentTitleList.add(getString(R.string.tab_hot));

		mFragmentViewPagerAdapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(mFragmentViewPagerAdapter);
	}

	private void startPlayBanner()
	{
	}

	private void stopPlayBanner()
	{
	}

	/**
	 * Shows vip_categoryTitles in the same cell layout as the category grid, tinted with
	 * color_vip_text.
	 */
	protected class MyVipCategoriesGridAdapter extends BaseAdapter
	{
		protected class ViewHolder
		{
			TextView categoryTitle;
		}

		@Override
		public int getCount()
		{
			return vip_categoryTitles.length;
		}

		@Override
		public Object getItem(int position)
		{
			return (position >= 0 && position < vip_categoryTitles.length) ? vip_categoryTitles[position]
					: null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// View-holder pattern: a new cell is inflated only when no recycled view is offered;
			// otherwise its child views come from the tag.
			ViewHolder viewHolder = null;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(ActivityMain.this).inflate(
						R.layout.adapter_categories_grid, null);
				viewHolder = new ViewHolder();
				viewHolder.categoryTitle = (TextView) convertView
						.findViewById(R.id.grid_category_name);
				// The colour is set once, at inflation, because recycled cells keep it.
				viewHolder.categoryTitle.setTextColor(getResources().getColor(
						R.color.color_vip_text));
				convertView.setTag(viewHolder);
			} else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (viewHolder != null)
			{
				String categoryTitle = (String) getItem(position);
				if (categoryTitle != null)
				{
					viewHolder.categoryTitle.setText(categoryTitle);
				}
			}
			return convertView;
		}
	}

	/**
	 * Feeds the drawer grid; the count comes from categoryTitles, but the text is read from the
	 * categoryTitlesID string resources.
	 */
	protected class MyCategoriesGridAdapter extends BaseAdapter
	{
		protected class ViewHolder
		{
			ImageView categoryIcon;
			TextView categoryTitle;
		}

		@Override
		public int getCount()
		{
			return categoryTitles.length;
		}

		@Override
		public Object getItem(int position)
		{
			return (position >= 0 && position < categoryTitles.length) ? categoryTitles[position]
					: null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder = null;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(ActivityMain.this).inflate(
						R.layout.adapter_categories_grid, null);
				viewHolder = new ViewHolder();
				viewHolder.categoryIcon = (ImageView) convertView
						.findViewById(R.id.grid_category_icon);
				viewHolder.categoryTitle = (TextView) convertView
						.findViewById(R.id.grid_category_name);
				convertView.setTag(viewHolder);
			} else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (viewHolder != null)
			{
				String categoryTitle = "";
				// A position outside categoryTitlesID leaves the text as "", while the icon is
				// still read straight from categoryIcons at that position.
				if (position >= 0 && position < categoryTitlesID.length)
				{
					categoryTitle = getString(categoryTitlesID[position]);
				}
				int resID = categoryIcons[position];
				if (categoryTitle != null)
				{
					viewHolder.categoryTitle.setText(categoryTitle);
					viewHolder.categoryIcon.setImageResource(resID);
				}
			}
			return convertView;
		}
	}

	/**
	 * Same data as the grid adapter, laid out with adapter_categories_list and its list-specific
	 * view IDs.
	 */
	protected class MyCategoriesListAdapter extends BaseAdapter
	{
		protected class ViewHolder
		{
			TextView categoryTitle;
			ImageView categoryIcon;
		}

		@Override
		public int getCount()
		{
			return categoryTitles.length;
		}

		@Override
		public Object getItem(int position)
		{
			return (position >= 0 && position < categoryTitles.length) ? categoryTitles[position]
					: null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder = null;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(ActivityMain.this).inflate(
						R.layout.adapter_categories_list, null);
				viewHolder = new ViewHolder();
				viewHolder.categoryTitle = (TextView) convertView
						.findViewById(R.id.list_category_name);
				viewHolder.categoryIcon = (ImageView) convertView
						.findViewById(R.id.list_category_icon);
				convertView.setTag(viewHolder);
			} else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (viewHolder != null)
			{
				String categoryTitle = "";
				if (position >= 0 && position < categoryTitlesID.length)
				{
					categoryTitle = getString(categoryTitlesID[position]);
				}
				int resID = categoryIcons[position];
				if (categoryTitle != null)
				{
					viewHolder.categoryTitle.setText(categoryTitle);
					viewHolder.categoryIcon.setImageResource(resID);
				}
			}
			return convertView;
		}
	}

	// ************************* Listeners ****************************
	AdapterView.OnItemClickListener myCategoryOnItemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			// The item value from categoryTitles becomes the category key, while the resource
			// title decides access. For example, a title containing "VIP", with getIsRatingBonus
			// false, shows the rating dialog and leaves the current category unchanged.
			String categoryName = (String) parent.getItemAtPosition(position);
			String categoryTitle = getString(categoryTitlesID[position]);
			Debug.v("on Category Select" + categoryName);
			if (categoryName != null && categoryTitle != null)
			{
				boolean canView = true;
				if (categoryTitle.contains("VIP"))
				{
					MySharedPreferences mPreference = new MySharedPreferences(
							ActivityMain.this);
					if (!mPreference.getIsRatingBonus())
					{
						canView = false;
						Debug.v("IS RATING FALSE");
						myActivityBaseHandler.showRatingDialog(0L);
					}
				}
				if (canView == true)
				{
					reloadCategory(categoryName);
					// The drawer closes only after a successful switch; a blocked VIP pick leaves
					// it open behind the rating dialog.
					if (drawer != null && drawer.isDrawerVisible(Gravity.START))
						drawer.closeDrawer(Gravity.START);
				}
			}
		}
	};

	// Drawer listener
	DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener()
	{

		@Override
		public void onDrawerStateChanged(int status)
		{
		}

		@Override
		public void onDrawerSlide(View drawerView, float slideOffset)
		{
		}

		@Override
		public void onDrawerOpened(View drawerView)
		{
			// Banner playback is tied to drawer visibility: it starts when the drawer opens and
			// stops when it closes or the activity stops.
			Debug.v("onDrawOpened");
			startPlayBanner();
		}

		@Override
		public void onDrawerClosed(View drawerView)
		{
			Debug.v("onDrawClosed");
			stopPlayBanner();
		}
	};

	// A handler class related to this activity
	MyBaseViewHandler myBaseViewHandler = new MyBaseViewHandler();

	/**
	 * Each request stores its payload in a field and then posts an empty message, so handleMessage
	 * reads the fields on the handler's thread. There is one slot per kind: two toasts queued
	 * before handling both show the later text.
	 */
	protected class MyBaseViewHandler extends Handler
	{
		protected static final int MSG_UPDATE_VIEWS = 1;
		protected static final int MSG_GOTO_SEARCH_RESULT = 2;
		protected static final int MSG_SHOW_TOAST = 3;
		protected static final int MSG_SHOW_EXIT_DIALOG = 4;

		ArrayList<String> mKeywords;
		int mResultCounts;
		View mSearchView;
		String mToastMsg;

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			// MSG_UPDATE_VIEWS and any other code fall through to the default branch and are
			// ignored.
			case MSG_GOTO_SEARCH_RESULT:
			{
				gotoSearchResultActivity(mSearchView, mKeywords, mResultCounts);
				break;
			}
			case MSG_SHOW_TOAST:
			{
				Toast.makeText(ActivityMain.this, mToastMsg, Toast.LENGTH_LONG)
						.show();
				break;
			}
			case MSG_SHOW_EXIT_DIALOG:
			{
				// Confirming ends the whole process with System.exit(0); cancelling only dismisses
				// the dialog.
				new AlertDialog.Builder(ActivityMain.this)
						.setTitle(getString(R.string.dialog_exit_title))
						.setMessage(getString(R.string.dialog_exit_message))
						.setPositiveButton(
								getString(R.string.dialog_ok_button),
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int which)
									{
										System.exit(0);
									}
								})
						.setNegativeButton(
								getString(R.string.dialog_cancel_button),
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int which)
									{
										dialog.dismiss();
									}
								}).show();
				break;

			}
			default:
				break;
			}
		}

		/**
		 * Fields are assigned before sendEmptyMessage, so the handler never reads a payload older
		 * than this request.
		 */
		public void setMsgGotoSearchResult(View aSearchView,
				ArrayList<String> aKeywords, int aResultCount)
		{
			mKeywords = aKeywords;
			mResultCounts = aResultCount;
			mSearchView = aSearchView;
			this.sendEmptyMessage(MSG_GOTO_SEARCH_RESULT);
		}

		public void setMsgShowToast(String aToastMsg)
		{
			mToastMsg = aToastMsg;
			this.sendEmptyMessage(MSG_SHOW_TOAST);
		}

		public void setMsgShowExitDialog()
		{
			this.sendEmptyMessage(MSG_SHOW_EXIT_DIALOG);
		}

	};

	/**
	 * instantiateItem returns the ImageView itself, which is why isViewFromObject can compare by
	 * identity.
	 */
	protected class MyBannerViewPagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return bannerImageViews.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object o)
		{
			return v == o;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView(bannerImageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			container.addView(bannerImageViews.get(position));
			return bannerImageViews.get(position);
		}

	}

	/**
	 * Fragments are taken from the prebuilt mFragmentList rather than created on demand.
	 */
	class FragmentViewPagerAdapter extends FragmentStatePagerAdapter
	{

		public FragmentViewPagerAdapter(FragmentManager fm)
		{
			super(fm);

		}

		@Override
		public Fragment getItem(int position)
		{
			return mFragmentList.get(position);
		}

		@Override
		public int getItemPosition(Object object)
		{
			// POSITION_NONE makes every page count as changed, so any notifyDataSetChanged
			// recreates all fragments rather than keeping them.
			return POSITION_NONE;
		}

		@Override
		public int getCount()
		{
			return mFragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return mFragmentTitleList.get(position);
		}

	}

	protected void gotoSearchResultActivity(View aSearchView,
			ArrayList<String> aKeywords, int aResultCount)
	{
		// The new screen scales up from the centre of the search view, starting at zero width and
		// height; for a 200×80 view the origin is (100, 40).
		ActivityOptionsCompat optionsCompat = ActivityOptionsCompat
				.makeScaleUpAnimation(aSearchView, aSearchView.getWidth() / 2,
						aSearchView.getHeight() / 2, 0, 0);
		Intent intent = new Intent(this, ActivitySearch.class);
		// The extra keys come from string resources, so ActivitySearch must read them with the
		// same resources.
		intent.putStringArrayListExtra(
				getString(R.string.search_keywords_array), aKeywords);
		intent.putExtra(getString(R.string.search_result_counts), aResultCount);
		ActivityCompat.startActivity(ActivityMain.this, intent,
				optionsCompat.toBundle());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		boolean result = false;

		switch (keyCode)
		{

		case KeyEvent.KEYCODE_BACK:
		{
			// Back is consumed by returning true, so the activity stays open and only the exit
			// dialog appears; all other keys go to super.
			myBaseViewHandler.setMsgShowExitDialog();
			result = true;
			break;
		}
		default:
		{
			result = super.onKeyDown(keyCode, event);
			break;
		}
		}
		return result;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Stops the banner when the activity leaves the screen, even if the drawer is still open.
		stopPlayBanner();
	}

}
