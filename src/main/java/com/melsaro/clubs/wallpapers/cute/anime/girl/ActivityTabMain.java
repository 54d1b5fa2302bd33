/*
 * Main wallpaper screen: a toolbar, a radio-button tab strip and a three-page ViewPager of
 * wallpaper fragments that all read the shared MyDatas.global_current_category. onCreate loads app
 * data and the database file, then initViews wires the toolbar buttons, links tab checks and page
 * swipes both ways, and calls setupViewPager, which subclasses override to supply other fragments.
 * Picking a category writes the name into the global and into each fragment, then reloads them.
 * Deferred UI work goes through MyBaseViewHandler, which stores arguments in its fields before
 * queuing a message that opens search results, shows a toast or asks to exit.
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
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ActivityTabMain extends ActivityBase {

    DrawerLayout drawer;
    RadioGroup mTabsRadioGroup;
    RadioButton mTabNewRadioButton, mTabBestRadioButton, mTabHotRadioButton;
    ViewPager mFragmentsViewPager;
    FragmentViewPagerAdapter mFragmentViewPagerAdapter;
    /**
     * Pages and their titles, index for index; the adapter reads both lists, so setupViewPager
     * must add to them in step, and getCount is simply their size.
     */
    protected final ArrayList<Fragment> mFragmentList = new ArrayList<>();
    protected final ArrayList<String> mFragmentTitleList = new ArrayList<>();
    FragmentBase mFragmentTop, mFragmentFeature, mFragmentCategories;
    FragmentBase mFragmentNew, mFragmentHot, mFragmentBest;
    Toolbar mToolbar;
    ImageView mBtnSearch, mBtnBack;
    TextView mToolbarTitle;

    /**
     * Drawer category clicks: the list item must be a String name; a null item is ignored, and the
     * start drawer is closed only if one exists and is showing.
     */
    AdapterView.OnItemClickListener myCategoryOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String categoryName = (String) parent.getItemAtPosition(position);
            Debug.v("on Category Select" + categoryName);
            if (categoryName != null) {
                reloadCategory(categoryName);
                if (drawer != null && drawer.isDrawerVisible(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }
            }
        }
    };
    /**
     * Built during field initialisation, so it binds to the Looper of the thread that creates the
     * activity, normally the main thread.
     */
    MyBaseViewHandler myBaseViewHandler = new MyBaseViewHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_main);
        // Subclasses also pass this check, so the data and database setup also runs for
        // ActivityTabMainCategory.
        if (this instanceof ActivityTabMain) {
            initApplicationData(this);
            initDBFile();
        }
        // Must follow setContentView, because initViews looks up every view by id and attaches
        // listeners straight away.
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tab_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // 让意向菜单的items显示icon
        if (menu != null) {
            // Only the support library's MenuBuilder has the hidden setOptionalIconsVisible
            // method, so other menu types are left alone; any reflection failure is logged and the
            // menu still shows, just without icons.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    //MenuBuilder实现Menu接口，创建菜单时，传进来的menu其实就是MenuBuilder对象(java的多态特征)
                    m.invoke(menu, true);
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "onMenuOpened...unable to set icons for overflow menu", e);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both actions pass the toolbar as the anchor view; the favorite path ignores it, while
        // the more-apps path scales its transition out of the toolbar's centre. Other ids go
        // straight to super.
        switch (item.getItemId()) {
            case R.id.action_favorite:
                gotoMyFavoriteActivity(mToolbar);
                break;
            case R.id.action_more_apps:
                gotoMoreAppsActivity(mToolbar);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    protected void gotoMyFavoriteActivity(View aFavoriteView) {

        Intent intent = new Intent(ActivityTabMain.this, ActivityFavorite.class);
        startActivity(intent);

    }

    protected void gotoMoreAppsActivity(View aMoreAppsView) {

        // The new activity scales up from a 0 by 0 rect at the view's centre, e.g. a 1080 by 168
        // toolbar starts the animation at (540, 84).
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(aMoreAppsView, aMoreAppsView.getWidth() / 2, aMoreAppsView.getHeight() / 2, 0, 0);
        Intent intent = new Intent(ActivityTabMain.this, ActivityMoreApps.class);
        ActivityCompat.startActivity(ActivityTabMain.this, intent, optionsCompat.toBundle());
    }

    /**
     * Rebinds the three main-screen pages to a new category: the global is written first so every
     * fragment reads the same name, each page's ad flag is cleared so its ad is set up again, then
     * it reloads. Checking the first tab last moves the pager to page 0 through the radio
     * listener, unless that tab is already checked.
     */
    protected void reloadCategory(String aCategoryName) {
        Debug.v("RELOAD CATEGORY" + this);
        MyDatas.global_current_category = aCategoryName;
        mFragmentTop.setIsAdInit(false);
        mFragmentTop.setFragmentCategory(MyDatas.global_current_category);
        mFragmentTop.reloadCategory();

        mFragmentFeature.setIsAdInit(false);
        mFragmentFeature.setFragmentCategory(MyDatas.global_current_category);
        mFragmentFeature.reloadCategory();

        mFragmentCategories.setIsAdInit(false);
        mFragmentCategories.setFragmentCategory(MyDatas.global_current_category);
        mFragmentCategories.reloadCategory();
        mTabNewRadioButton.setChecked(true);
    }

    /**
     * Order matters: the radio listener tolerates a null pager because it is registered before the
     * pager is found, and setCurrentItem(1) runs only after setupViewPager has attached the
     * adapter.
     */
    protected void initViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);

        mBtnSearch = (ImageView) findViewById(R.id.btn_search);
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSearch();
            }
        });

        mTabNewRadioButton = (RadioButton) findViewById(R.id.tab_new);

        mTabHotRadioButton = (RadioButton) findViewById(R.id.tab_hot);

        mTabBestRadioButton = (RadioButton) findViewById(R.id.tab_best);

        mTabsRadioGroup = (RadioGroup) findViewById(R.id.tab_radioGroup);
        mTabsRadioGroup.setFocusable(false);
        // Tab ids map to fixed pager indexes, new 0, hot 1 and best 2, whatever fragment sits at
        // each index.
        mTabsRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tab_best:
                        if (mFragmentsViewPager != null)
                            mFragmentsViewPager.setCurrentItem(2);
                        break;
                    case R.id.tab_hot:
                        if (mFragmentsViewPager != null)
                            mFragmentsViewPager.setCurrentItem(1);
                        break;
                    case R.id.tab_new:
                        if (mFragmentsViewPager != null)
                            mFragmentsViewPager.setCurrentItem(0);
                        break;
                }
            }
        });

        mFragmentsViewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps two pages on each side alive, so with three pages none is torn down while swiping.
        mFragmentsViewPager.setOffscreenPageLimit(2);
        mFragmentsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Assumes the group's children are RadioButtons in page order; swiping to page 2
                // checks the third child, whose listener then calls setCurrentItem(2) on the page
                // already shown.
                if (mTabsRadioGroup != null)
                    ((RadioButton) mTabsRadioGroup.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setupViewPager(mFragmentsViewPager);
        // Opens on the middle page rather than the first.
        mFragmentsViewPager.setCurrentItem(1);
    }

    /**
     * Main-screen pages in the order Top, Feature, Categories, titled tab_new, tab_best and
     * tab_hot; Categories gets its category only later, in reloadCategory. Both lists must be
     * filled before the adapter is attached, since it reads them.
     */
    protected void setupViewPager(ViewPager viewPager) {
        mFragmentTop = FragmentTop.newInstance();
        mFragmentTop.setFragmentCategory(MyDatas.global_current_category);
        mFragmentList.add(mFragmentTop);
        mFragmentTitleList.add(getString(R.string.tab_new));
        mFragmentFeature = FragmentFeature.newInstance();
        mFragmentFeature.setFragmentCategory(MyDatas.global_current_category);
        mFragmentList.add(mFragmentFeature);
        mFragmentTitleList.add(getString(R.string.tab_best));
        mFragmentCategories = FragmentCategories.newInstance();
        mFragmentList.add(mFragmentCategories);
        mFragmentTitleList.add(getString(R.string.tab_hot));
        mFragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mFragmentViewPagerAdapter);
    }


    /**
     * Runs UI actions on its thread's queue while holding the activity only weakly, so queued
     * messages do not keep a finished activity alive, and once it is collected every message is
     * dropped. Arguments live in fields, not in the Message, so two requests queued before
     * handling both see the later values.
     */
    protected static class MyBaseViewHandler extends Handler {
        protected static final int MSG_UPDATE_VIEWS = 1;
        protected static final int MSG_GOTO_SEARCH_RESULT = 2;
        protected static final int MSG_SHOW_TOAST = 3;
        protected static final int MSG_SHOW_EXIT_DIALOG = 4;
        private WeakReference<ActivityTabMain> mActivity;
        ArrayList<String> mKeywords;
        View mSearchView;
        int mResultCounts;
        String mToastMsg;

        MyBaseViewHandler(ActivityTabMain activityTabMain) {
            mActivity = new WeakReference<>(activityTabMain);
        }

        @Override
        public void handleMessage(Message msg) {
            // A cleared reference means the activity is gone, so the message is dropped.
            if (mActivity.get() != null) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Accepted but does nothing.
                    case MSG_UPDATE_VIEWS:
                        break;

                    case MSG_GOTO_SEARCH_RESULT:
                        mActivity.get().gotoSearchResultActivity(mSearchView, mKeywords, mResultCounts);
                        break;

                    case MSG_SHOW_EXIT_DIALOG:
                        new AlertDialog.Builder(mActivity.get())
                                .setTitle(mActivity.get().getString(R.string.dialog_exit_title))
                                .setMessage(mActivity.get().getString(R.string.dialog_exit_message))
                                .setPositiveButton(mActivity.get().getString(R.string.dialog_ok_button), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Ends the whole process at once instead of finishing the
                                        // activity.
                                        System.exit(0);
                                    }
                                })
                                .setNegativeButton(mActivity.get().getString(R.string.dialog_cancel_button), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                        break;
                    case MSG_SHOW_TOAST:
                        Toast.makeText(mActivity.get(), mToastMsg, Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Stores the arguments before sending, since handleMessage reads them from these fields.
         */
        public void setMsgGotoSearchResult(View aSearchView, ArrayList<String> aKeywords, int aResultCount) {
            mKeywords = aKeywords;
            mResultCounts = aResultCount;
            mSearchView = aSearchView;
            this.sendEmptyMessage(MSG_GOTO_SEARCH_RESULT);
        }

        public void setMsgShowToast(String aToastMsg) {
            mToastMsg = aToastMsg;
            this.sendEmptyMessage(MSG_SHOW_TOAST);
        }

        public void setMsgShowExitDialog() {
            this.sendEmptyMessage(MSG_SHOW_EXIT_DIALOG);
        }
    }

    /**
     * Hands out the prebuilt fragments from mFragmentList instead of creating new ones in getItem.
     */
    class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {

        public FragmentViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that no page kept its place, so any
            // notifyDataSetChanged destroys and re-requests every page.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    //GO TO SEARCHRESULTACTIVITY
    protected void gotoSearchResultActivity(View aSearchView, ArrayList<String> aKeywords, int aResultCount) {

        // Keywords and count travel as extras keyed by string resources, so ActivitySearch must
        // read them with the same resources; the transition scales from the centre of the search
        // view.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(aSearchView, aSearchView.getWidth() / 2, aSearchView.getHeight() / 2, 0, 0);
        Intent intent = new Intent(ActivityTabMain.this, ActivitySearch.class);
        intent.putStringArrayListExtra(getString(R.string.search_keywords_array), aKeywords);
        intent.putExtra(getString(R.string.search_result_counts), aResultCount);
        ActivityCompat.startActivity(ActivityTabMain.this, intent, optionsCompat.toBundle());
    }

    /**
     * Asks for search text in a dialog and opens ActivitySearch with it under the literal key
     * "keywords", unlike the resource keys used for result lists.
     */
    public void gotoSearch() {
        final EditText et = new EditText(this);
        new AlertDialog.Builder(this).setTitle(getString(R.string.search_title))
                .setView(et)
                .setPositiveButton(getString(R.string.dialog_ok_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String keywords = et.getText().toString();
                        if (keywords != null) {
                            keywords = keywords.trim();
                            // Needs at least two characters after trimming: " a " becomes "a" and
                            // shows the error toast, while "ab" goes through.
                            if (keywords.length() > 1) {
                                Intent intent = new Intent(ActivityTabMain.this, ActivitySearch.class);
                                intent.putExtra("keywords", keywords);
                                startActivity(intent);
                            } else {
                                Toast.makeText(ActivityTabMain.this, getString(R.string.search_input_incorrect), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                })
                .setNegativeButton(getString(R.string.dialog_cancel_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

}
