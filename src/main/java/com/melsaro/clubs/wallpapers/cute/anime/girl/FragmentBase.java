/*
 * Shows one category's wallpapers as a paged thumbnail grid. A category containing "S_" is treated
 * as a keyword search. Rows are read from the local database in blocks on worker threads, and one
 * page is sliced out of the current block for the grid adapter. Worker threads for loading,
 * searching, remote config sync and ratings sync post their UI work through MyBaseViewHandler,
 * which holds the fragment weakly. The paging fields are shared by the loader, the page buttons
 * and the adapter, so getImagesFromDB must run before getDisplayImagesBeginAndEnd, and updateViews
 * must run after both.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentBase extends Fragment {

    /**
     * Absolute row offset in the query result of the first element of myThumbsList.
     * getImagesFromDB recomputes it from pageIndex.
     */
    protected int DBBeginIndex = 0;
    /**
     * Zero-based page currently shown. Only the prev/next buttons and reloadCategory change it.
     */
    protected int pageIndex = 0;
    protected int totalCounts = 0;
    /**
     * A value of zero or less means "not counted yet", which makes loadDBDatasTask call
     * getTotalPages first.
     */
    protected int totalPages = 0;
    //for gridview
    protected int imageBeginIndex = 0;
    /**
     * Exclusive end of the current page inside myThumbsList; the adapter's count is this minus
     * imageBeginIndex.
     */
    protected int imageEndIndex = 0;
    /**
     * Once true, later visibility changes do not reload; it is set only after a load has actually
     * been started.
     */
    private boolean isFragmentShowed = false;
    private boolean isAdInit = false;
    /**
     * Set when the page became visible before the fragment had an activity; onActivityCreated
     * consumes it by replaying the visibility hint.
     */
    private boolean isLoadWaiting = false;
    Context mContext;
    private boolean isNeverSync = true;
    GridView mThumbsGrid;
    ImageView mBtnPrev;
    ImageView mBtnNext;
    ImageView mBtnSearch;
    /**
     * Set and cleared around the synchronous page change in the button handler.
     */
    boolean onClicking = false;
    MyThumbsGridAdapter myThumbsGridAdapter = new MyThumbsGridAdapter();
    /**
     * Holds one database block; each getImagesFromDB replaces the whole list, it does not append.
     */
    ArrayList<MyWP> myThumbsList = new ArrayList<>();
    /**
     * The order column and direction are passed straight into the database queries; the
     * "downloads" and "ratings" orders also trigger a remote ratings sync.
     */
    String orderBy = "_id";
    String orderRule = "DESC";
    /**
     * A value containing "S_" makes the count and load paths run a keyword search instead of a
     * category query.
     */
    String fragmentCategory = "All";
    /**
     * The no-argument Handler constructor binds it to the looper of the thread that constructs
     * this fragment.
     */
    MyBaseViewHandler myBaseViewHandler = new MyBaseViewHandler(this);
    private MyADs myADs;
    private String mFacebookBannerID = "";
    View mRootView;
    int statusBarHeightDIP = 20;//status bar
    int toolbarHeightDIP = 40;//toolbar heigh in dip
    int bottomBarDIP = 40;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Empty here; an override runs before the layout is inflated, so any thumbnail size it
        // computes is ready before the grid builds its cells.
        getThumbPixInfo();

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.cotent_fragment, container, false);
        mThumbsGrid = (GridView) view.findViewById(R.id.thumbs_grid);
        mThumbsGrid.setAdapter(myThumbsGridAdapter);
        mThumbsGrid.setOnItemClickListener(myThumbsOnItemClickListener);

        mBtnPrev = (ImageView) view.findViewById(R.id.btn_prev);
        mBtnPrev.setOnClickListener(myOnClickListener);
        mBtnNext = (ImageView) view.findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(myOnClickListener);

        initSearchView(view);
        // Kept for onActivityCreated, which hands it to MyADs; onCreateView therefore has to run
        // before the ad setup.
        mRootView = view;
        return view;
    }

    /**
     * Hook with no body in this class; onCreateView calls it first.
     */
    public void getThumbPixInfo() {
    }

    public void setFragmentCategory(String aCategoryName) {
        fragmentCategory = aCategoryName;
    }

    /**
     * Wires the search button; it is called after the grid and page buttons are wired.
     */
    public void initSearchView(View view) {
        mBtnSearch = (ImageView) view.findViewById(R.id.btn_search);
        mBtnSearch.setOnClickListener(myOnClickListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Debug.v("*******onActivityCreated");

        //init ad
        if (this.isAdInit == false) {
            // The flag stays true across later onActivityCreated calls, so MyADs is built once per
            // fragment instance unless setIsAdInit(false) is called; the banner id must already be
            // set through its setter before this point to take effect.
            this.isAdInit = true;
            this.myADs = new MyADs(this.getActivity(), this.mRootView);
            this.myADs.setFacebookBannerId(this.mFacebookBannerID);
            this.myADs.initAllADs();

        }
        // Replays the visibility hint that setUserVisibleHint deferred because the fragment had no
        // activity yet.
        if (isLoadWaiting) {
            isLoadWaiting = false;
            setUserVisibleHint(true);
        }

    }

    @Override
    public void onDestroy() {
        // myADs is null if onActivityCreated never ran, hence the check.
        if (myADs != null) {
            Debug.v("^^^^AD DESTROY");
            myADs.destroyADs();
        }
        super.onDestroy();
        // Drops any queued messages, including a delayed ad-layout message, so none of them runs
        // against a destroyed fragment.
        myBaseViewHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Debug.v("^^^^^^^^^^^^^SEE OUT:" + this);

        // A hint of false only logs; nothing is paused or unloaded.
        if (isVisibleToUser) {
            Debug.v("^^^^^^^^^^^^^SEE:" + this);
            if (isFragmentShowed == false) {
                // A pager can show the page before the fragment is attached; onActivityCreated
                // loads it then.
                if (getActivity() == null) {
                    isLoadWaiting = true;
                    return;
                }
                // The load runs on its own thread; the same visibility call may also start a
                // ratings sync for the current page.
                loadDBDatasTask();
                if (this.orderBy == "downloads" || this.orderBy == "ratings") {
                    Debug.v("ORDERY" + this.orderBy);
                    this.syncRemoteUpdateLocalTask(this.fragmentCategory);
                }
            }
            isFragmentShowed = true;
        }

    }

    /**
     * Resetting the flag to false lets the next onActivityCreated build MyADs again.
     */
    public void setIsAdInit(boolean aIsAdInit) {
        this.isAdInit = aIsAdInit;
    }

    public void setIsFragmentShowed(boolean aIsFragmentShowed) {
        this.isFragmentShowed = aIsFragmentShowed;
    }

    public void setFacebookBannerID(String aFacebookBannerID) {
        this.mFacebookBannerID = aFacebookBannerID;
    }

    /**
     * Runs the count, the block load and the page slice on a new thread, then posts
     * MSG_UPDATE_VIEWS so the adapter is notified on the handler's thread. The paging fields are
     * written here and read by the adapter on the main thread.
     */
    public void loadDBDatasTask() {

        new Thread() {
            public void run() {
                super.run();
                Looper.prepare();
                // Only the first load, or a load after reloadCategory, recounts; ordinary reloads
                // keep the known page total.
                if (totalPages <= 0) {
                    getTotalPages(fragmentCategory);
                }

                getImagesFromDB();
                getDisplayImagesBeginAndEnd();
                myBaseViewHandler.setMsgUpdateViews();
                // The loop handles what is queued on this thread, then ends with the thread.
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }

    /**
     * Opens the database, asks it to read its file with the flag set to true, and closes it again.
     */
    protected void initDBFile() {
        MyDatabase mDatabase = new MyDatabase(getActivity());
        mDatabase.readDBFile(true);
        mDatabase.close();
    }

    /**
     * Zeroing every paging field both returns to the first page and forces the loader to recount,
     * because totalPages becomes 0.
     */
    protected void reloadCategory() {
        this.DBBeginIndex = 0;
        this.pageIndex = 0;
        this.totalCounts = 0;
        this.totalPages = 0;
        this.imageBeginIndex = 0;
        this.imageEndIndex = 0;
        loadDBDatasTask();
    }

    /**
     * Counts the matching rows and derives the page count by ceiling division.
     */
    protected void getTotalPages(String aCategoryName) {
        MyDatabase myDatabase = new MyDatabase(getActivity());

        // The test is contains, not startsWith, and replace strips every "S_" occurrence; what
        // remains is used as a single keyword.
        if (aCategoryName.contains("S_")) {
            ArrayList<String> keywords = new ArrayList<String>();
            keywords.add(aCategoryName.replace("S_", ""));
            this.totalCounts = myDatabase.getSearchResultCounts(keywords);
        } else {
            this.totalCounts = myDatabase.getCountsByCategory(aCategoryName, false);
        }
        myDatabase.close();

        // 8 thumbnails per page
        if (this.totalCounts % MyDatas.PERPAGE_SHOW_NUM == 0) {
            this.totalPages = this.totalCounts / MyDatas.PERPAGE_SHOW_NUM;
        } else {
            this.totalPages = this.totalCounts / MyDatas.PERPAGE_SHOW_NUM + 1;
        }

        Debug.v("TOTAL COUNTS:" + this.totalCounts + ",PAGES" + this.totalPages);
    }

    protected void getImagesFromDB() {
        MyDatabase mDB = new MyDatabase(getActivity());
        // rows are loaded in blocks of 128, each page shows 8 of them
        this.DBBeginIndex = this.pageIndex * MyDatas.PERPAGE_SHOW_NUM / MyDatas.EVERYTIME_GET_DB_NUM * MyDatas.EVERYTIME_GET_DB_NUM;
        if (this.fragmentCategory.contains("S_")) {
            ArrayList<String> keywords = new ArrayList<String>();
            keywords.add(this.fragmentCategory.replace("S_", ""));

            // At most one block of rows is fetched, starting at DBBeginIndex, in the order given
            // by orderBy and orderRule.
            myThumbsList = mDB.getWpssBySearch(keywords, this.orderBy, this.orderRule, this.DBBeginIndex, MyDatas.EVERYTIME_GET_DB_NUM);
        } else {
            myThumbsList = mDB.getWpssByCategory(this.fragmentCategory, false, this.orderBy, this.orderRule, this.DBBeginIndex, MyDatas.EVERYTIME_GET_DB_NUM);

        }

        // The list may be null here; getDisplayImagesBeginAndEnd then leaves the indices as they
        // were.
        if (myThumbsList != null) {
            Debug.v("SIZE:" + myThumbsList.size());
        }

        mDB.close();

    }

    /**
     * Slices the current page out of the loaded block.
     */
    protected void getDisplayImagesBeginAndEnd() {
        if (myThumbsList != null) {

            // The offset inside the block: with 8 per page and 128 per block, page 17 gives 136 %
            // 128 = 8, and the end would be 16.
            this.imageBeginIndex = (this.pageIndex * MyDatas.PERPAGE_SHOW_NUM) % MyDatas.EVERYTIME_GET_DB_NUM;
            int size = myThumbsList.size();
            this.imageEndIndex = this.imageBeginIndex + MyDatas.PERPAGE_SHOW_NUM;
            // The end is clipped to the block size. For example, with begin 8 and only 12 rows
            // loaded, the end becomes 12 and the page shows 4 thumbnails.
            if (this.imageEndIndex >= size) {
                this.imageEndIndex = size;
            }
        }

    }

    /**
     * Must run on the main thread; the grid then re-reads getCount and getItem from the new
     * indices.
     */
    protected void updateViews() {
        if (this.myThumbsGridAdapter != null) {
            Debug.v("NOTIFY:" + this);
            this.myThumbsGridAdapter.notifyDataSetChanged();
        }
    }

    protected void initViews() {

    }

    /**
     * Hides the ad layout at once and queues its return through the handler after a random delay.
     */
    public void hiddenAndShowADLayout() {
        this.myADs.hiddenADLayout();
        this.myBaseViewHandler.setMsgShowAdLayout();
    }

    /**
     * Restarts this fragment from page 0 with a fresh count.
     */
    public void updateViewAfterSyncTags() {
        reloadCategory();
    }

    /**
     * Splits the text, counts the matches on a new thread, and then either opens the search screen
     * or shows a toast through the handler.
     */
    public void searchTask(final View aSearchView, final String aKeywords) {
        new Thread() {
            final ArrayList<String> keywordsArray = new ArrayList<String>();
            int resultCounts = 0;
            // Taken at the start, so leaving the screen meanwhile does not fail the thread.
            final Context context = getActivity();

            public void run() {
                super.run();
                Looper.prepare();
                if (aKeywords != null) {
                    // The regex splits on a single space or a single comma. Tokens of one
                    // character, and the empty tokens left by repeated separators, are dropped, so
                    // "red,, sky a" keeps only "red" and "sky".
                    String[] keysSplitSpace = aKeywords.split(" |,");
                    if (keysSplitSpace != null && keysSplitSpace.length > 0) {
                        for (int i = 0; i < keysSplitSpace.length; i++) {
                            String key = keysSplitSpace[i];
                            if (key != null && key.length() > 1) {
                                keywordsArray.add(key);
                            }
                        }
                    }
                    MyDatabase mDB = new MyDatabase(context);
                    resultCounts = mDB.getSearchResultCounts(keywordsArray);
                    mDB.close();
                    // With zero matches only the no-result toast is posted; a null text posts
                    // nothing at all.
                    if (resultCounts > 0) {
                        myBaseViewHandler.setMsgGotoSearchResult(aSearchView, keywordsArray, resultCounts);
                    } else {
                        myBaseViewHandler.setMsgShowToast(context.getString(R.string.search_no_result));
                    }
                }
                Looper.myLooper().quitSafely();
                Looper.loop();
            }

        }.start();
    }


    /**
     * Fetches config.json from the current server and copies its fields into MyDatas and MyADs
     * statics. On a null result it retries by starting a fresh thread with a higher retry count.
     */
    public void syncTagsTask(final int retryTimes, final BaseAdapter aAdapter) {
        Debug.v("****SYNC TAGS" + this);
        new Thread() {
            int mRetryTimes = retryTimes;

            public void run() {
                super.run();
                Looper.prepare();
                ActivityBase ab = new ActivityBase();
                // The server is chosen by MyDatas.mainServerID, which a previous attempt may have
                // changed.
                String result = ab.connectRDB(getActivity(), "config.json", MyDatas.mainServerID);
                if (result != null) {
                    Debug.v("RESUTLLL:" + result);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        if (jsonObject != null) {
                            MyDatas.serverIDX = jsonObject.getString("serverIDX");
                            // A serverIDX of "0" keeps the current server; any other value must
                            // parse as an int or the rest of the parse is skipped.
                            if (!"0".equals(MyDatas.serverIDX)) {
                                MyDatas.mainServerID = Integer.parseInt(MyDatas.serverIDX);
                            }
                            // Each getString or getInt throws if the key is missing. Fields
                            // assigned before the failing key keep their new values, and the later
                            // ones keep their old values.
                            MyDatas.isShowRatingDialog = jsonObject.getString("rating");
                            MyDatas.needUpdateVersion = jsonObject.getString("needUpdateVersion");
                            MyDatas.updatePkg = jsonObject.getString("pkg");
                            MyDatas.updateMessage = jsonObject.getString("updateMessage");
                            MyDatas.isShowAll = jsonObject.getString("isShowAll");
                            MyDatas.isShowAD = jsonObject.getString("isShowAD");
                            MyDatas.isShowOtherAD = jsonObject.getString("isShowOtherAD");
                            MyADs.FULL_AD_FAILED_CHARTBOOST_REFRESH_TIME = jsonObject.getInt("fulladfailed");
                            MyADs.FULL_AD_SUCCESS_REFRESH_TIME = jsonObject.getInt("fulladsuccess");
                            Debug.v(MyDatas.needUpdateVersion + "," + MyDatas.updatePkg + "," + MyDatas.updateMessage + "," + MyDatas.isShowAll + "," + MyDatas.isShowAD + "," + MyDatas.isShowOtherAD + ",Fullx:" + MyADs.FULL_AD_FAILED_CHARTBOOST_REFRESH_TIME + ",FullOK:" + MyADs.FULL_AD_SUCCESS_REFRESH_TIME);
                            MyDatas.setNeed4Check(getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Retry trace starting on server 1: the first failure switches to 2, the second
                // back to 1, the third sets -1, and a fourth failure stops retrying.
                if (result == null && mRetryTimes < 3) {
                    if (mRetryTimes < 3) {

                        // switch between servers, then fall back to -1 on the last retry
                        if (mRetryTimes < 2) {

                            if (MyDatas.mainServerID == 1) {
                                MyDatas.mainServerID = 2;
                            } else {
                                MyDatas.mainServerID = 1;
                            }

                        } else {
                            MyDatas.mainServerID = -1;
                        }

                        mRetryTimes++;
                        // Each retry is a new thread that runs this method again; this thread
                        // simply falls through and ends.
                        syncTagsTask(mRetryTimes, aAdapter);
                    }
                    Debug.v("RETRY:" + MyDatas.mainServerID);
                } else if (result != null) {
                    try {
                        // The flag is cleared before posting, so one successful sync triggers at
                        // most one adapter refresh.
                        if (MyDatas.needUpdateAllViews) {
                            MyDatas.needUpdateAllViews = false;
                            Debug.v("**synctags need update ALL");
                            if (aAdapter != null) {
                                myBaseViewHandler.setMsgUpdateAdapter(aAdapter);
                            } else {
                                Debug.v("adapter is null");
                            }
                        }

                        PackageInfo pi = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                        int vcode = pi.versionCode;

                        // The dialog shows when the server's number is at least the installed
                        // versionCode. For example, with versionCode 12, "12" shows it and "11"
                        // does not; a non-numeric value throws and is caught.
                        if (Integer.parseInt(MyDatas.needUpdateVersion) >= vcode) {
                            myBaseViewHandler.setMsgShowUpdateDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Looper.myLooper().quitSafely();
                Looper.loop();
            }

        }.start();
    }

    /**
     * Opens the search results screen, scaling up from the centre of the search view from a size
     * of zero.
     */
    protected void gotoSearchResultActivity(View aSearchView, ArrayList<String> aKeywords, int aResultCount) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(aSearchView, aSearchView.getWidth() / 2, aSearchView.getHeight() / 2, 0, 0);

        Intent mIntentSearchResults = new Intent(getActivity(), ActivitySearch.class);
        // The extra keys come from string resources, so the search activity must read them with
        // the same resources.
        mIntentSearchResults.putStringArrayListExtra(getString(R.string.search_keywords_array), aKeywords);
        mIntentSearchResults.putExtra(getString(R.string.search_result_counts), aResultCount);

        ActivityCompat.startActivity(getActivity(), mIntentSearchResults, options.toBundle());
    }

    /**
     * Downloads each wallpaper's remote count for the current page and writes it into the local
     * rows; the grid is not refreshed here.
     */
    public void syncRemoteUpdateLocalTask(final String aCategory) {
        //同步数据库下载量和喜爱量
        new Thread() {
            public void run() {
                super.run();
                Looper.prepare();
                try {
                    // pageIndex is read when the thread runs, so a page change made meanwhile
                    // moves the start index.
                    int startIndex = pageIndex * MyDatas.PERPAGE_SHOW_NUM;
                    String fileName = "db_sync_ratings_remote.php?startIndex=" + startIndex + "&category=" + aCategory;
                    // The ratings endpoint is the default; entries from either endpoint are stored
                    // through the ratings field.
                    if (orderBy == "downloads") {
                        fileName = "db_sync_downloads_remote.php?startIndex=" + startIndex + "&category=" + aCategory;
                    }
                    ActivityBase ab = new ActivityBase();
                    String result = ab.connectRDB(getActivity(), fileName, MyDatas.mainServerID);
                    Debug.v(this.getClass() + ":" + result);
                    if (result != null) {
                        JSONObject jsonObject = new JSONObject(result);
                        String success = jsonObject.getString("success");
                        // Any value other than "1" leaves the database untouched.
                        if (success.equals("1")) {
                            MyDatabase mDB2 = new MyDatabase(getActivity());
                            JSONArray jsonArray = new JSONObject(result).getJSONArray("wps");
                            MyWP myWP;
                            JSONObject jsonData;
                            // An exception partway through stops the loop, but the rows already
                            // updated stay updated.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonData = jsonArray.getJSONObject(i);
                                myWP = new MyWP();
                                myWP.filename = jsonData.getString("filename");
                                myWP.ratings = jsonData.getString("ratings");
                                mDB2.updateAwpsRatings(myWP);
                            }
                            mDB2.close();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ActivityBase.RESULT_CODE_SET_FAVORITE && requestCode == ActivityBase.REQUEST_CODE_TO_IMAGE && data != null) {
            int position = data.getIntExtra("position", -1);
            String favorite = data.getStringExtra("favorite");
            if (position == -1) {
                return;
            }
            // The returned position is relative to the page, so imageBeginIndex is added. The
            // index is used only if it lies inside the current page and the list, which guards
            // against a page change while the image screen was open.
            if (this.imageBeginIndex + position >= 0 && (this.imageBeginIndex + position) < this.imageEndIndex && (this.imageBeginIndex + position) < myThumbsList.size()) {
                MyWP myWP = this.myThumbsList.get(this.imageBeginIndex + position);
                if (myWP != null) {
                    myWP.favorite = favorite;
                }
            }
        }
    }


    /*******Click listener************/
    AdapterView.OnItemClickListener myThumbsOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItemAtPosition goes through the adapter's getItem, so the item comes from the
            // current page slice.
            MyWP wps = (MyWP) parent.getItemAtPosition(position);
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0);
            Intent mIntentImage = new Intent(getActivity(), ActivityImage.class);
            mIntentImage.putExtra("filename", wps.filename);
            // This is the page-relative position that onActivityResult gets back in the result.
            mIntentImage.putExtra("position", position);
            mIntentImage.putExtra("favorite", wps.favorite);
            startActivityForResult(mIntentImage, ActivityBase.REQUEST_CODE_TO_IMAGE);

        }
    };

    /*****自定义adapter*******/
    protected class MyThumbsGridAdapter extends BaseAdapter {
        // 继承BaseAdapter 实现自己的adapter

        @Override
        public int getCount() {
            // Both indices are 0 before the first load, so the grid starts empty.
            return (FragmentBase.this.imageEndIndex - FragmentBase.this.imageBeginIndex);
        }

        @Override
        public Object getItem(int position) {
            // Maps a grid position to the block index; an index outside the page or the list
            // yields null.
            int realPosition = FragmentBase.this.imageBeginIndex + position;
            if (realPosition >= 0 && realPosition < FragmentBase.this.imageEndIndex && realPosition < FragmentBase.this.myThumbsList.size()) {
                return FragmentBase.this.myThumbsList.get(realPosition);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The id is only the page-relative position, so it is not stable across pages.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new cell is sized from ActivityBase's static thumbnail pixels, and its holder is
            // stored as the tag so recycled cells skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_thumbs_grid, null);
                viewHolder = new ViewHolder();
                viewHolder.thumbView = (SimpleDraweeView) convertView.findViewById(R.id.thumb);
                ViewGroup.LayoutParams layoutParams = viewHolder.thumbView.getLayoutParams();
                layoutParams.width = ActivityBase.thumbWidthPIX;
                layoutParams.height = ActivityBase.thumbHeightPIX;
                viewHolder.thumbView.setLayoutParams(layoutParams);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (viewHolder != null) {
                MyWP myWP = (MyWP) getItem(position);
                if (myWP != null) {
                    // The thumbnail path is the stored filename plus ".jpg", loaded from whatever
                    // server mainServerID names at draw time.
                    String mPath = myWP.filename + ".jpg";

                    ActivityBase ab = new ActivityBase();
                    ab.connectImageThumb(getActivity(), viewHolder.thumbView, mPath, MyDatas.mainServerID);

                }
            }

            return convertView;
        }

        protected class ViewHolder {
            SimpleDraweeView thumbView;
        }
    }


    /**
     * Runs worker-thread results on its looper's thread. It is a static class holding the fragment
     * weakly, so queued messages do not keep a destroyed fragment alive. Payloads are kept in
     * fields rather than in the Message, so a second setter call before handling overwrites the
     * first payload.
     */
    protected static class MyBaseViewHandler extends Handler {
        protected static final int MSG_UPDATE_VIEWS = 1;
        protected static final int MSG_GOTO_SEARCH_RESULT = 2;
        protected static final int MSG_SHOW_TOAST = 3;
        protected static final int MSG_DISMISS_PROGRESSDIALOG = 4;
        protected static final int MSG_UPDATE_ADAPTER = 5;
        protected static final int MSG_SHOW_UPDATE_DIALOG = 6;
        protected static final int MSG_SHOW_AD_LAYOUT = 7;


        private WeakReference<FragmentBase> mFragmentBase;
        View mSearchView;
        String mToastMsg;
        ArrayList<String> mKeywords;
        MyProgressDialog mMyProgressDialog;
        BaseAdapter mAdapter;
        int mResultCounts;
        MyBaseViewHandler(FragmentBase fragmentBase) {
            mFragmentBase = new WeakReference<FragmentBase>(fragmentBase);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message is dropped once the fragment has been garbage-collected.
            if (mFragmentBase.get() != null) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_UPDATE_VIEWS:
                        mFragmentBase.get().updateViews();
                        break;
                    case MSG_GOTO_SEARCH_RESULT:
                        mFragmentBase.get().gotoSearchResultActivity(mSearchView, mKeywords, mResultCounts);
                        break;
                    case MSG_SHOW_AD_LAYOUT:
                        mFragmentBase.get().myADs.showADLayout();
                        break;
                    case MSG_SHOW_TOAST:
                        Toast.makeText(mFragmentBase.get().getActivity(), mToastMsg, Toast.LENGTH_LONG).show();
                        break;
                    case MSG_SHOW_UPDATE_DIALOG:
                        new AlertDialog.Builder(mFragmentBase.get().getActivity())
                                .setTitle("Notice")
                                .setMessage(MyDatas.updateMessage)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String pkgName = MyDatas.updatePkg;
                                        // An updatePkg that is empty or made only of spaces means
                                        // this app's own package.
                                        if (pkgName != null && pkgName.replaceAll(" ", "").equals("")) {
                                            pkgName = mFragmentBase.get().getActivity().getPackageName();
                                        }
                                        try {
                                            // If no activity can open the market URI,
                                            // startActivity throws, and the exception is printed
                                            // and ignored.
                                            mFragmentBase.get().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + pkgName)));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                        break;
                    case MSG_DISMISS_PROGRESSDIALOG:
                        try {
                            // Dismissing only when the dialog is showing, and catching any
                            // exception, keeps a dialog whose window is already gone from crashing
                            // the handler.
                            if (mMyProgressDialog != null && mMyProgressDialog.isShowing()) {
                                mMyProgressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case MSG_UPDATE_ADAPTER://after synctags, update adapter and views
                        // Reloads this fragment's own category first, then notifies the adapter
                        // that syncTagsTask was given.
                        if (mAdapter != null) {
                            mFragmentBase.get().updateViewAfterSyncTags();
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        public void setMsgUpdateViews() {
            this.sendEmptyMessage(MSG_UPDATE_VIEWS);
        }

        /**
         * The view, keywords and count wait in fields until MSG_GOTO_SEARCH_RESULT is handled.
         */
        public void setMsgGotoSearchResult(View aSearchView, ArrayList<String> aKeywords, int aResultCount) {
            this.mKeywords = aKeywords;
            this.mResultCounts = aResultCount;
            this.mSearchView = aSearchView;
            this.sendEmptyMessage(MSG_GOTO_SEARCH_RESULT);
        }

        public void setMsgShowToast(String aToastMsg) {
            this.mToastMsg = aToastMsg;
            this.sendEmptyMessage(MSG_SHOW_TOAST);
        }

        public void setMsgDismissProgressdialog(MyProgressDialog aMyProgressDialog) {
            this.mMyProgressDialog = aMyProgressDialog;
            this.sendEmptyMessage(MSG_DISMISS_PROGRESSDIALOG);
        }

        public void setMsgUpdateAdapter(BaseAdapter aAdapter) {
            this.mAdapter = aAdapter;
            this.sendEmptyMessage(MSG_UPDATE_ADAPTER);
        }

        public void setMsgShowUpdateDialog() {
            this.sendEmptyMessage(MSG_SHOW_UPDATE_DIALOG);
        }

        public void setMsgShowAdLayout() {
            // Math.random() * 3000 lies in [0, 3000), so after the int cast and the added 500 the
            // delay is 500 to 3499 ms.
            this.sendEmptyMessageDelayed(MSG_SHOW_AD_LAYOUT, (int) (Math.random() * 3000) + 500);
        }

    }//MyBaseViewHandler


    View.OnClickListener myOnClickListener = new View.OnClickListener() {//点击监听
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_prev://pre page

                    if (!onClicking) {
                        // On the first page the button does nothing.
                        if (pageIndex > 0) {
                            onClicking = true;
                            int oldPageIndex = pageIndex;
                            pageIndex--;
                            // The ad is cycled only when isShowAD4Check is false and an ad has
                            // loaded successfully.
                            if (MyDatas.isShowAD4Check == false && myADs != null && myADs.isADSuccess()) {
                                hiddenAndShowADLayout();
                            }

                            // leaving the first page of a loaded block: reload from the database
                            if (oldPageIndex * MyDatas.PERPAGE_SHOW_NUM % MyDatas.EVERYTIME_GET_DB_NUM == 0) {
                                // Here the database is read synchronously on the click thread, not
                                // on a worker thread like in loadDBDatasTask.
                                getImagesFromDB();

                                if (orderBy == "downloads" || orderBy == "ratings") {
                                    syncRemoteUpdateLocalTask(fragmentCategory);
                                }
                            }
                            getDisplayImagesBeginAndEnd();
                            updateViews();
                            Debug.v("It's prev");
                            onClicking = false;
                        }
                    }
                    break;
                case R.id.btn_next://next page
                    if (!onClicking) {
                        Debug.v("ONCLICK:" + pageIndex + ",total:" + totalPages);
                        // With totalPages at 0, before any count, next does nothing.
                        if (pageIndex < (totalPages - 1)) {
                            onClicking = true;
                            pageIndex++;
                            if (MyDatas.isShowAD4Check == false && myADs != null && myADs.isADSuccess()) {
                                hiddenAndShowADLayout();
                            }
                            // entering a new block: reload from the database
                            if (pageIndex * MyDatas.PERPAGE_SHOW_NUM % MyDatas.EVERYTIME_GET_DB_NUM == 0) {
                                getImagesFromDB();

                                if (orderBy == "downloads" || orderBy == "ratings") {
                                    syncRemoteUpdateLocalTask(fragmentCategory);
                                }
                            }
                            getDisplayImagesBeginAndEnd();
                            updateViews();
                            Debug.v("It's next");
                            onClicking = false;
                        }
                    }
                    break;
                case R.id.btn_search:
                    // Unlike searchTask, this path sends the trimmed raw text under "keywords" and
                    // leaves splitting and counting to ActivitySearch.
                    final EditText et = new EditText(getActivity());
                    new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.search_title)).setView(et)
                            .setPositiveButton(getString(R.string.dialog_ok_button), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String keywords = et.getText().toString();
                                    if (keywords != null) {
                                        keywords = keywords.trim();
                                        // Input of fewer than two characters after trimming is
                                        // rejected with a toast.
                                        if (keywords.length() > 1) {
                                            Intent intent = new Intent(getActivity(), ActivitySearch.class);
                                            intent.putExtra("keywords", keywords);
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(getActivity(), getString(R.string.search_input_incorrect), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }).setNegativeButton(getString(R.string.dialog_cancel_button), new DialogInterface.OnClickListener() {
                        // Nothing extra is done; the dialog button closes the dialog by itself.
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                    break;
            }//switch
        }//onclick
    };
}
