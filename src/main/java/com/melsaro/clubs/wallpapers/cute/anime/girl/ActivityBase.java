/*
 * Base activity for the wallpaper app's screens. It derives thumbnail and zoom sizes from the
 * display, loads saved settings into MyDatas, syncs the local wallpaper database from a remote
 * server on background threads, and drives rating and purchase dialogs through a main-thread
 * Handler. It also forwards every lifecycle callback to the Chartboost and Umeng SDKs.
 * initApplicationData must run before the sync and counter tasks, because it sets
 * MyDatas.mainServerID, which they pass to the native connectRDB. Interstitial ads start once per
 * process from onStart; after that, the delegate's display and failure callbacks keep re-caching
 * and rescheduling them for non-premium users.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityBase extends AppCompatActivity{

    public static final int RESULT_CODE_SET_FAVORITE = 2;
    public static final int REQUEST_CODE_TO_IMAGE = 1;

    /**
     * Defaults used until getScreenInfo overwrites them. They are static, so every activity shares
     * the values measured by whichever one called it last.
     */
    public static int screenWidthPIX = 320;
    public static int screenHeightPIX = 480;
    //Thumbnail width height in pixel
    public static int thumbWidthPIX = 160;
    public static int thumbHeightPIX = 120;
    /**
     * Reference size for full-size wallpapers; getScreenInfo compares it with the screen to derive
     * bigScale.
     */
    public static int bigDefaultWidthPIX = 1280;
    public static int bigDefaultHeightPIX = 800;
    public static float bigScale = 1;
    public static String ratingAlertMsg
            = "Rating us 5 Stars(★★★★★) on google play to unlock more wallpapers!";

    /**
     * Static, so it is set once per process: only the first onStart of any subclass starts the
     * interstitial cycle.
     */
    public static boolean fullADHasShowed = false;
    public static boolean fullFacebookADHasShowed = false;
    public static boolean buyDialogHasShowed = false;
    MyBilling myBilling;
    /**
     * Built during field initialisation on the thread that creates the activity, normally the main
     * thread, so its dialogs are shown on the UI thread.
     */
    MyActivityBaseHandler myActivityBaseHandler = new MyActivityBaseHandler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /********** get screen info and use them in this APP ***********/
    void getScreenInfo(){
        // Worked example: a 1080x1920 screen at density 3 gives totalOffLength 375 (125*3+0.5,
        // truncated), content height 1545, thumbnails 540x386, scaleWidth about 1.185 and
        // scaleHeight about 0.417.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidthPIX =  dm.widthPixels;
        screenHeightPIX = dm.heightPixels;
        int totalOffLength = ActivityBase.dip2px(this,125);
        // height left for the thumbnail grid
        int contentHeightPIX = screenHeightPIX - totalOffLength;
        thumbWidthPIX = (int)((float)screenWidthPIX / MyDatas.THUMB_COLUMN_NUMS);
        thumbHeightPIX = (int)((float)contentHeightPIX / MyDatas.THUMB_ROW_NUMS);
        float scaleWidth =(float)bigDefaultWidthPIX/(float)screenWidthPIX;
        float scaleHeight =(float)bigDefaultHeightPIX/(float)screenHeightPIX;
        // Both ratios at or above 1: the larger ratio minus (smaller ratio - 1). For 720x480,
        // 1.778 and 1.667 give 1.778 - 0.667 = 1.111. The debug line below then prints the reduced
        // value, not the original ratio.
        if(scaleWidth>=1&&scaleHeight>=1)//minus
        {
            if(scaleWidth>scaleHeight) {
                scaleHeight -= 1;
                bigScale = scaleWidth-scaleHeight;
            }else {
                scaleWidth -= 1;
                bigScale = scaleHeight-scaleWidth;
            }
        }
        else if(scaleWidth<1&&scaleHeight<1)//addition
        {
            if(scaleWidth<scaleHeight) {
                bigScale = 1/scaleWidth;
            }
            else{
                bigScale = 1/scaleHeight;
            }
        }else// addition + minus
        {
            if(scaleWidth<scaleHeight)
                bigScale = (1/scaleWidth) + scaleHeight;
            else
                bigScale =(1/scaleHeight) + scaleWidth;
        }
        Debug.v("screenWidth:"+ screenWidthPIX +",screenHeight:"+ screenHeightPIX);
        Debug.v("scaleX:"+scaleWidth+",scaleY:"+scaleHeight);
        // A constant margin applied after every branch, so the 1080x1920 example ends at about
        // 3.685.
        bigScale +=0.1f;
        Debug.v("bigscale"+bigScale);
    }
    /**
     * Scales by display density and adds 0.5 before the int cast, which rounds non-negative
     * results to the nearest pixel. For example, 125 dp at density 2.75 becomes 344.25 and then
     * 344.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px, using the same add-0.5-then-truncate rounding.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    //sync remote sql database and APP inner sqlite db
    public void syncRemoteDBTask()
    {

        // Runs off the UI thread because connectRDB is a blocking native call. The highest local
        // _id is sent as topid, so the server can return only rows beyond it.
        new Thread(){
            public void run(){
                super.run();
                try {
                    MyDatabase mDB = new MyDatabase(ActivityBase.this);
                    int topid = mDB.getTopID();
                    String _topid = "db_sync_new_remote.php?topid="+topid;
                    String result = connectRDB(ActivityBase.this,_topid,MyDatas.mainServerID);

                    Debug.v("result+"+result);
                    // A null result or a success value other than "1" leaves the database
                    // untouched. A JSON or database exception part-way through the loop keeps the
                    // rows added so far and drops the rest, because the catch only prints the
                    // stack trace.
                    if(result != null) {
                        JSONObject jsonObject = new JSONObject(result);
                        String success = jsonObject.getString("success");
                        if (success.equals("1")) {
                            jsonObject = new JSONObject(result);
                            JSONArray wps = jsonObject.getJSONArray("wps");
                            for (int i = 0; i < wps.length(); i++) {
                                jsonObject = wps.getJSONObject(i);
                                MyWP myWP = new MyWP();
                                myWP._id = jsonObject.getInt("_id");
                                myWP.filename = jsonObject.getString("filename");
                                myWP.title = jsonObject.getString("title");
                                myWP.downloads = jsonObject.getString("downloads");
                                myWP.ratings = jsonObject.getString("ratings");
                                myWP.category = jsonObject.getString("category");
                                Debug.v("_id" + myWP._id + ",_Filename" + myWP.filename);
                                mDB.addWps(myWP);
                            }
                        }
                    }
                    mDB.close();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * Fire-and-forget update of the server-side download counter for one file; the reply is only
     * logged. The filename is concatenated into the query as given.
     */
    public void setRemoteDownloadsTask(final String aFilename)
    {
        new Thread(){
            public void run(){
                super.run();
                String filename = "db_set_downloads.php?filename="+aFilename;
                String setResult = connectRDB(ActivityBase.this,filename,MyDatas.mainServerID);
                Debug.v("Set Downloads Result:"+setResult);
            }
        }.start();
    }

    /**
     * Same pattern as setRemoteDownloadsTask, sent to the favourite endpoint.
     */
    public void setRemoteFavoriteTask(final String aFilename)
    {
        new Thread(){
            public void run(){
                super.run();
                String filename = "db_set_favorite.php?filename="+aFilename;
                String setResult = connectRDB(ActivityBase.this,filename,MyDatas.mainServerID);
                Debug.v("Set Fav Result:"+setResult);
            }
        }.start();
    }

    /**
     * Call order matters: screen metrics first, then saved flags copied into the static MyDatas
     * fields, then the server choice, then Chartboost. The context parameter is used only for
     * Chartboost.onCreate; everything else uses this activity.
     */
    public void initApplicationData(Activity context)
    {
        getScreenInfo();
        MySharedPreferences mPreference = new MySharedPreferences(this);
        MyDatas.isShowAD4Check = mPreference.isShowAD4Check();
        MyDatas.isShowWPS4Check = mPreference.isShowWPSs4Check();
        MyDatas.isShowWPS4USCheck = mPreference.isShowWPSs4Check4USCountry();

        MyDatas.mainServerID = mPreference.getMainServerID();
        // Zero means no server has been stored yet. A random 1 or 2 is picked and saved, so later
        // launches keep the same server.
        if(MyDatas.mainServerID == 0){
            Random ran = new Random();
            MyDatas.mainServerID = ran.nextInt(2)+1;
            mPreference.setMainServer(MyDatas.mainServerID);
        }
        Debug.v("SERVER ID:"+MyDatas.mainServerID);
        MyDatas.isHasShowedRatingDialog = mPreference.getHasShowedRatingDialog();
        MyDatas.setDoneFolder();
        ActivityCategories.initCategoriesInfo();
        //for ads
        Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
        Chartboost.onCreate(context);
        Chartboost.setDelegate(delegate);
        //for premium
        myBilling = new MyBilling(context);
        myBilling.init();
    }

    /**
     * Shows aFragment under a toolbar titled aTitle, whose navigation button closes the screen.
     */
    protected void initFragmentView(Fragment aFragment, String aTitle) {
        setContentView(R.layout.activity_fragment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(aTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, aFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (myBilling == null || !myBilling.isHandlerMessage(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //if the app is running first time,get db file from Assets,use them to init our apps sqlite db!
    protected void initDBFile()
    {
        // Delegates the copy to MyDatabase.readDBFile and closes the database immediately
        // afterwards.
        MyDatabase myDatabase = new MyDatabase(this);
        myDatabase.readDBFile(true);
        myDatabase.close();
    }


    /**************** for our app premium ativity****************/
    //if the premium is ordered
    public void afterBuyPremium() {
    }

    /**
     * Messages are queued with a delay and handled on this handler's looper, so the dialogs appear
     * later on the UI thread even when requested from elsewhere.
     */
    class MyActivityBaseHandler extends Handler
    {
        public static final int MSG_SHOW_RATING_DIALOG=0;
        public static final int MSG_SHOW_BUY_DIALOG=1;
        /**
         * Set by showBuyDialog just before the buy message is posted. If several calls are queued,
         * the last one wins, and a null value makes the Buy button do nothing.
         */
        MyBilling myBilling;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case MSG_SHOW_RATING_DIALOG: {
                    final MySharedPreferences mPreference = new MySharedPreferences(ActivityBase.this);
                    // Recorded before the dialog is shown, so it counts as shown even if the user
                    // picks No or dismisses it.
                    mPreference.setHasShowedRatingDialog(true);
                    new AlertDialog.Builder(ActivityBase.this)
                            .setTitle("Rate us")
                            .setMessage(ratingAlertMsg)
                            .setPositiveButton("Rate us!"
                                    , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        String pkgName = getPackageName();
                                        Intent intent = new Intent("android.intent.action.VIEW", Uri
                                                //for google
                                                .parse("market://details?id=" + pkgName)
                                        );
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Runs after the try block, so the bonus flag is set even when
                                    // no activity can handle the market URI and startActivity
                                    // throws.
                                    mPreference.setIsRatingBonus(true);
                                }
                            })
                            .setNegativeButton("No!", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
                break;
                case MSG_SHOW_BUY_DIALOG :
                {
                    new AlertDialog.Builder(ActivityBase.this)
                            .setTitle("Be Our VIP")
                            .setMessage("NO AD!Unlock ALL VIP Categories!Only $0.99 NOW!!")
                            .setPositiveButton("Buy!"
                                    , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        if(myBilling != null)
                                            myBilling.buyPremium();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .setNegativeButton("No!", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
                break;
            }
        }
        public void showRatingDialog(long aDelayTime)
        {
            // aDelayTime is in milliseconds, as Handler.sendEmptyMessageDelayed expects.
            sendEmptyMessageDelayed(MSG_SHOW_RATING_DIALOG,aDelayTime);
        }
        public void showBuyDialog(long aDelayTime, MyBilling aMyBilling)
        {
            myBilling = aMyBilling;
            sendEmptyMessageDelayed(MSG_SHOW_BUY_DIALOG,aDelayTime);
        }

    }


    /**** FOR JNI CALL C!******************
     * ****************************************/
    static {
        // Runs once when the class is initialised; if the library is missing it throws
        // UnsatisfiedLinkError and no subclass can be used.
        System.loadLibrary("test");
    }
    public native String connectAppsJson(Context context, String connstr);
    public native String connectImageThumb
            (Context context, SimpleDraweeView simpleDraweeView, String url, int maxWallCount);
    public native String connectImageBig(Context context, PhotoDraweeView photoDraweeView, String url, int maxWallCount);
    public native String connectImageAppIcon(Context context, SimpleDraweeView simpleDraweeView, String url);
    /**
     * Used by the sync and counter tasks with a relative endpoint and MyDatas.mainServerID; a null
     * return is treated as no answer.
     */
    public native String connectRDB(Context context, String url, int ServerID);
    public native String buildImageUrl(Context context, String str, int ServerID);

    public ChartboostDelegate delegate = new ChartboostDelegate()
    {
        // Always allows the interstitial to be shown.
        @Override
        public boolean shouldDisplayInterstitial(String location)
        {
            // Whether we should display the interstitial
            return true;
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error)
        {
            Debug.v("DID FAIL TO LOAD INTERSTITIAL '" + ((location == null) ? "null" : location) + " Error: "
                    + error.name());
            // Premium users get no retry. Otherwise the "Default" location is cached again and
            // another show is scheduled with the failure refresh delay, so a load failure does not
            // end the ad cycle.
            if(!MyBilling.mIsPremium) {
                //here recall the chartboost cached
                Chartboost.cacheInterstitial("Default");
                MyADs myADs = new MyADs(ActivityBase.this);
                myADs.showChartboostFullAD(MyADs.FULL_AD_FAILED_CHARTBOOST_REFRESH_TIME);
            }
        }

        @Override
        public void didDisplayInterstitial(String location)
        {
            Debug.v("DID DISPLAY INTERSTITIAL: " + ((location == null) ? "null" : location));
            // The success path reschedules just like the failure path, using the success refresh
            // delay. This is what repeats interstitials after the first one from onStart.
            if(!MyBilling.mIsPremium) {
                //here recall the chartboost cached
                Chartboost.cacheInterstitial("Default");
                MyADs myADs = new MyADs(ActivityBase.this);
                myADs.showChartboostFullAD(MyADs.FULL_AD_SUCCESS_REFRESH_TIME);
            }
        }
        @Override
        public void didCacheInterstitial(java.lang.String location) {
            // Only logs; showing is left to the MyADs scheduling above.
            super.didCacheInterstitial(location);
            Debug.v("DID CACHE&***** INTERSTITIAL: " + ((location == null) ? "null" : location));
        }
    };
    @Override
    protected void onStart() {
        super.onStart();
        Chartboost.onStart(this);
        // Caching comes before the delayed show request, so the ad has time to load before it is
        // due.
        if(!fullADHasShowed){
            fullADHasShowed = true;
            MyADs myADs = new MyADs(this);
            Chartboost.cacheInterstitial("Default");
            myADs.showChartboostFullAD(30000);
        }
        // A user who is not premium is offered the purchase once per process.
        if(!buyDialogHasShowed && myBilling != null && !MyBilling.mIsPremium){
            buyDialogHasShowed = true;
            myActivityBaseHandler.showBuyDialog(60000, myBilling);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Debug.v("***IM IN PAUSE");
        // Pause and resume are forwarded to both SDKs in every subclass; a subclass that overrides
        // these must call super to keep the tracking paired.
        Chartboost.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Debug.v("***IM IN RESUME");
        Chartboost.onResume(this);
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }


    //if you are a chartboost user, bind "@Override" with this codes:
    @Override
    public void onBackPressed() {
        // Chartboost returns true when it handled the press itself, such as closing an open ad;
        // only otherwise does normal back navigation run.
        if (!Chartboost.onBackPressed())
        {
            super.onBackPressed();
        }}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so the SDK releases this activity last.
        Chartboost.onDestroy(this);
        if (myBilling != null) {
            myBilling.destroy();
        }
        // A rating or buy dialog still due would show on a finished screen.
        myActivityBaseHandler.removeCallbacksAndMessages(null);
    }

}
