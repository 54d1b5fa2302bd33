/*
 * Main screen: a toolbar with search and an overflow menu, over a ViewPager of three fragments
 * whose tabs use a custom label view. onCreate initialises application data, loads the bundled
 * database and starts the remote sync before building the pager and tabs. Menu items open
 * favorites, more apps or more wallpapers with a scale-up animation that starts from the centre of
 * the toolbar. searchTask counts database matches on a worker thread. Results of background work
 * and the exit prompt reach the UI through MyBaseViewHandler, whose messages carry the kind of
 * action and its values.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ActivityTab extends ActivityBase {

    /**
     * Set to the running instance in onCreate so other code can reach the tab activity statically.
     */
    public static Activity mTabActivity;
    ViewPager mViewPager;
    TabLayout mTabLayout;
    Toolbar mToolbar;
    /**
     * The two lists are paired by index: entry i of each describes page i, and ViewPagerAdapter
     * reads both by position.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();
    /**
     * Created together with the activity, so its messages run on the thread that constructed it,
     * which lets worker threads post toasts, dialogs and activity starts.
     */
    MyBaseViewHandler myBaseViewHandler = new MyBaseViewHandler(this);


    protected static class MyBaseViewHandler extends Handler {
        protected static final int MSG_UPDATE_VIEWS = 1;
        protected static final int MSG_GOTO_SEARCH_RESULT = 2;
        protected static final int MSG_SHOW_TOAST = 3;
        protected static final int MSG_SHOW_EXIT_DIALOG = 4;
        private WeakReference<ActivityTab> mActivity;

        MyBaseViewHandler(ActivityTab activity) {
            mActivity = new WeakReference<ActivityTab>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() == null) return;
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_GOTO_SEARCH_RESULT:
                    Object[] search = (Object[]) msg.obj;
                    mActivity.get().gotoSearchResultActivity((View) search[0],
                            (ArrayList<String>) search[1], msg.arg1);
                    break;
                case MSG_SHOW_TOAST:
                    Toast.makeText(mActivity.get(), (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;
                case MSG_SHOW_EXIT_DIALOG:
                    // The dialog is built from the still-reachable activity; OK ends the whole
                    // process through System.exit(0), while Cancel only dismisses the dialog and
                    // leaves the app running.
                    new AlertDialog.Builder(mActivity.get())
                            .setTitle(mActivity.get().getString(R.string.dialog_exit_title))
                            .setMessage(mActivity.get().getString(R.string.dialog_exit_message))
                            .setPositiveButton(mActivity.get().getString(R.string.dialog_ok_button),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                int which) {
                                            System.exit(0);
                                        }
                                    })
                            .setNegativeButton(
                                    mActivity.get().getString(R.string.dialog_cancel_button),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                    break;
                default:
                    break;
            }
        }

        /**
         * Each message carries its own values, so calls from several threads do not mix them.
         */
        public void setMsgGotoSearchResult(View aSearchView, ArrayList<String> aKeywords,
                int aResultCounts) {
            this.obtainMessage(MSG_GOTO_SEARCH_RESULT, aResultCounts, 0,
                    new Object[] {aSearchView, aKeywords}).sendToTarget();
        }

        public void setMsgShowToast(String aToastMsg) {
            this.obtainMessage(MSG_SHOW_TOAST, aToastMsg).sendToTarget();
        }

        public void setMsgShowExitDialog() {
            this.sendEmptyMessage(MSG_SHOW_EXIT_DIALOG);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        //Application init
        initApplicationData(this);
        mTabActivity = this;

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.toolbar_name));
        //read DB file, then sync remote DB
        initDBFile();
        syncRemoteDBTask();
        // 獲得實例對象
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        //设置ViewPager的最大缓存页面限制
        mViewPager.setOffscreenPageLimit(2);
        // The adapter must be set here, before setupWithViewPager creates one tab per adapter
        // page; with the limit of 2 and three pages, every fragment stays alive once created,
        // since the other two pages are always within two positions.
        setupViewPager(mViewPager);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mTabLayout.setupWithViewPager(mViewPager);
        // Runs last because it fills tabs 0 to 2, which exist only after setupWithViewPager.
        setupTabIcons();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tab, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setQueryHint(getString(R.string.search_hint));
        // Links the search view to this activity's searchable configuration from the search
        // service.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(ActivityTab.this, ActivitySearch.class);
                intent.putExtra("keywords", query);
                startActivity(intent);
                // After starting ActivitySearch with the raw query under the keywords extra,
                // returning false leaves SearchView free to run its own submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone triggers nothing.
                return false;
            }
        });

        return true;
    }

    // force menu's overflow menu to show icons
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            // Only the menu class named MenuBuilder is expected to have the private
            // setOptionalIconsVisible method, so other menu classes are left unchanged.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                    // If reflection fails, the error is logged and the overflow shows without
                    // icons; menu preparation continues either way.
                    Log.e(getClass().getSimpleName(),
                            "onMenuOpened...unable to set icons for overflow menu", e);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    // When menu item selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_more_apps:
                // The toolbar is passed as the animation source for each target screen.
                gotoMoreAppsActivity(mToolbar);
                break;
            case R.id.action_more_wallpapers:
                // More wallpapers is ignored when MyDatas.myDoneFolder equals /DONE_PRE/; the same
                // test guards the rating dialog in gotoMoreWallpapersActivity.
                if (!MyDatas.myDoneFolder.equals(MyDatas.DONE_PRE_FOLDER)) gotoMoreWallpapersActivity(mToolbar);
                break;
            case R.id.action_my_favorite:
                gotoMyFavoriteActivity(mToolbar);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * makeScaleUpAnimation grows the new screen from the view's centre with zero starting size;
     * for a 1080 by 168 toolbar it starts at point 540, 84.
     */
    protected void gotoMyFavoriteActivity(View aFavoriteView) {
        MyDatabase mDB = new MyDatabase(ActivityTab.this);
        // Favorites are counted first so the screen opens only when there is something to show,
        // and the count travels as an extra keyed by a string resource.
        int favoritesCount = mDB.getCountsFavorite();
        mDB.close();
        // With no favorites, a toast is posted through the handler instead.
        if (favoritesCount > 0) {
            // Start activity with a scale-up animation
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(
                    aFavoriteView, aFavoriteView.getWidth() / 2,
                    aFavoriteView.getHeight() / 2, 0, 0);
            Intent intent = new Intent(this, ActivityFavorite.class);
            intent.putExtra(getString(R.string.favorites_counts), favoritesCount);
            ActivityCompat.startActivity(this, intent, optionsCompat.toBundle());
        } else {
            myBaseViewHandler.setMsgShowToast(
                    getString(R.string.favorites_not_found));
        }
    }

    protected void gotoMoreAppsActivity(View aMoreAppsView) {
        // Start activity with a scale-up animation
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(
                aMoreAppsView, aMoreAppsView.getWidth() / 2,
                aMoreAppsView.getHeight() / 2, 0, 0);
        Intent intent = new Intent(ActivityTab.this, ActivityMoreApps.class);
        ActivityCompat.startActivity(ActivityTab.this, intent, optionsCompat.toBundle());
    }

    protected void gotoMoreWallpapersActivity(View aMoreAppsView) {
        MySharedPreferences mPreference = new MySharedPreferences(ActivityTab.this);
        // A stored rating bonus opens the bonus screen; otherwise the rating dialog is requested
        // through the inherited myActivityBaseHandler, unless myDoneFolder equals /DONE_PRE/.
        if (mPreference.getIsRatingBonus()) {
            // Start activity with a scale-up animation
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(
                    aMoreAppsView, aMoreAppsView.getWidth() / 2,
                    aMoreAppsView.getHeight() / 2, 0, 0);
            Intent intent = new Intent(ActivityTab.this, ActivityBonus.class);
            ActivityCompat.startActivity(ActivityTab.this, intent, optionsCompat.toBundle());
        } else {
            if (!MyDatas.myDoneFolder.equals(MyDatas.DONE_PRE_FOLDER))
                myActivityBaseHandler.showRatingDialog(0L);
        }
    }

    /**
     * Runs off the UI thread because it queries the database, and hands its outcome to
     * myBaseViewHandler, either to open the results or to show a no-result toast.
     */
    public void searchTask(final View aSearchView, final String aKeywords) {
        Thread multiThread = new Thread() {

            final ArrayList<String> keywordsArray = new ArrayList<String>();
            int resultCounts = 0;

            @Override
            public void run() {
                super.run();
                // The worker gets its own looper before the work starts and enters loop() at the
                // end, which handles what is queued and lets the thread end.
                Looper.prepare();

                String keywords = aKeywords;
                // A null query posts nothing, so the user sees no response.
                if (keywords != null) {
                    // The regex treats each single space or comma as a separator, so adjacent
                    // separators yield empty tokens; for example, red, cat a splits into red, an
                    // empty string, cat and a.
                    String[] keysSplitSpace = keywords.split(" |,");

                    if (keysSplitSpace != null && keysSplitSpace.length > 0) {
                        int length = keysSplitSpace.length;
                        for (int i = 0; i < length; i++) {
                            String key = keysSplitSpace[i];
                            // Tokens shorter than two characters are dropped, so the example above
                            // keeps only red and cat; if every token is dropped, the empty list is
                            // still passed to the count query.
                            if (key != null && key.length() > 1) {
                                keywordsArray.add(key);
                            }
                        }
                    }

                    //count search results for keywordsArray in the database
                    MyDatabase mDB = new MyDatabase(ActivityTab.this);
                    resultCounts = mDB.getSearchResultCounts(keywordsArray);
                    // The database is closed before posting, so it is not left open while the UI
                    // reacts.
                    mDB.close();
                    if (resultCounts > 0) {
                        myBaseViewHandler.setMsgGotoSearchResult(aSearchView, keywordsArray,
                                resultCounts);
                    } else {
                        myBaseViewHandler.setMsgShowToast(getString(R.string.search_no_result));
                    }
                }
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        };
        multiThread.start();
    }

    /**
     * Runs on the handler's thread; the keyword list and count go out as extras keyed by string
     * resources, which ActivitySearch must read with the same keys.
     */
    protected void gotoSearchResultActivity(View aSearchView, ArrayList<String> aKeywords,
            int aResultCount) {

        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(
                aSearchView, aSearchView.getWidth() / 2,
                aSearchView.getHeight() / 2, 0, 0);
        Intent intent = new Intent(ActivityTab.this, ActivitySearch.class);
        intent.putStringArrayListExtra(getString(R.string.search_keywords_array), aKeywords);
        intent.putExtra(getString(R.string.search_result_counts), aResultCount);
        ActivityCompat.startActivity(ActivityTab.this, intent, optionsCompat.toBundle());
    }

    private void setupTabIcons() {

        // Each tab gets its own inflated custom_tab view; getTabAt with 0, 1 and 2 relies on the
        // three pages added in setupViewPager.
        View layoutViewOne = LayoutInflater.from(ActivityTab.this).inflate(R.layout.custom_tab, null);
        TextView tabTxtOne = (TextView) layoutViewOne.findViewById(R.id.tab_txt);
        tabTxtOne.setText(getString(R.string.tab_new));
        mTabLayout.getTabAt(0).setCustomView(layoutViewOne);

        View layoutViewTwo = LayoutInflater.from(ActivityTab.this).inflate(R.layout.custom_tab, null);
        TextView tabTxtTwo = (TextView) layoutViewTwo.findViewById(R.id.tab_txt);
        tabTxtTwo.setText(getString(R.string.tab_hot));
        mTabLayout.getTabAt(1).setCustomView(layoutViewTwo);

        View layoutViewThree = LayoutInflater.from(ActivityTab.this).inflate(R.layout.custom_tab, null);
        TextView tabTxtThree = (TextView) layoutViewThree.findViewById(R.id.tab_txt);
        tabTxtThree.setText(getString(R.string.tab_best));
        mTabLayout.getTabAt(2).setCustomView(layoutViewThree);
    }

    private void setupViewPager(ViewPager viewPager) {
        // Add Fragment to ViewPager
        Fragment fragmentNew = new FragmentNew();
        mFragmentList.add(fragmentNew);
        mFragmentTitleList.add(getString(R.string.tab_new));

        Fragment fragmentHot = new FragmentHot();
        mFragmentList.add(fragmentHot);
        mFragmentTitleList.add(getString(R.string.tab_hot));

        Fragment fragmentBest = new FragmentBest();
        mFragmentList.add(fragmentBest);
        mFragmentTitleList.add(getString(R.string.tab_best));

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void initDBFile() {
        //read DB file into database
        MyDatabase myDatabase = new MyDatabase(ActivityTab.this);
        myDatabase.readDBFile(true);
        myDatabase.close();
    }

    /**
     * Serves fragments from mFragmentList; FragmentPagerAdapter calls getItem only for pages its
     * FragmentManager does not already hold, so the same instances are reused.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The custom views set in setupTabIcons display their own text in place of these
            // titles.
            return mFragmentTitleList.get(position);
        }
    }
    /****************************back button shows the exit dialog****************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed and only posts the exit dialog, so this key never finishes the
                // activity by itself.
                myBaseViewHandler.setMsgShowExitDialog();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The analytics agent is told the process is ending, and queued messages are then removed
        // so no toast, dialog or activity start is handled after destroy.
        MobclickAgent.onKillProcess(this);
        myBaseViewHandler.removeCallbacksAndMessages(null);
    }
}
