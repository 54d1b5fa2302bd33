/*
 * Shows a list of wallpaper categories built from three parallel static arrays and opens a tab
 * screen for the chosen category. On creation it sets up data and views, then starts a background
 * thread that downloads a JSON config through connectRDB and copies its fields into the static
 * MyDatas. On failure it retries against other server IDs. Work that must touch the UI is handed
 * to MyBaseViewHandler, which keeps only a weak reference to the activity. Each request stores its
 * payload in a handler field before sending an empty message.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.app.AlertDialog;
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
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONObject;

public class ActivityCategories extends ActivityBase {

  MyCategoriesListAdapter myCategoriesListAdapter = new MyCategoriesListAdapter();
  MyListView mCategoriesList;
  /**
   * getView reads categoryTitlesIDs and categoryIcons at the same position it was asked for, while
   * getCount uses only this array's length, so all three arrays must have equal length;
   * initCategoriesInfo fills them.
   */
  public static String[] categoryTitles = new String[0];
  public static int[] categoryTitlesIDs = new int[0];
  public static int[] categoryIcons = new int[0];
  MyProgressDialog myProgressDialog;
  Toolbar mToolbar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before initViews, because findViewById looks views up in it.
    setContentView(R.layout.activity_categories);
    initApplicationData(this);
    initDBFile();
    initViews();

    initCategoriesInfo();

    // Passing 0 starts the retry count, and the adapter is refreshed if the downloaded config asks
    // for all views to update.
    syncTagsTask(0, myCategoriesListAdapter);

    syncRemoteDBTask();
  }

  public static void initCategoriesInfo() {
    categoryTitles = new String[]{"All", "Abstract", "Anime", "Fantasy", "Games"};
    categoryTitlesIDs = new int[]{R.string.category_all, R.string.category_abstract, R.string.category_anime,
        R.string.category_fantasy, R.string.category_games};
    categoryIcons = new int[]{R.drawable.category_all, R.drawable.category_abstract, R.drawable.category_anime,
        R.drawable.category_fantasy, R.drawable.category_game};
  }

  /**
   * Runs on the main thread when the handler receives MSG_UPDATE_ADAPTER from the sync thread, so
   * notifyDataSetChanged is called on the UI thread.
   */
  public void updateViewAfterSyncTags() {
    initCategoriesInfo();
    if (myCategoriesListAdapter != null) {
      Debug.vsp("####update categories list adapter");
      myCategoriesListAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Reflection calls the hidden setOptionalIconsVisible method of MenuBuilder so overflow items
    // show their icons; any failure is only logged and the menu still shows.
    if (menu != null && menu.getClass().getSimpleName().equals("MenuBuilder")) {
      try {
        Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
        m.setAccessible(true);
        m.invoke(menu, true);
      } catch (Exception e) {
        Log.e(getClass().getSimpleName(), "onMenuOpened...unable to set icons for overflow menu", e);
      }
    }
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // After handling the favorite item the call still falls through to super, whose result is
    // returned.
    switch (item.getItemId()) {
      case R.id.action_favorite:
        gotoMyFavoriteActivity(mToolbar);
        break;
      default:
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  protected void gotoMyFavoriteActivity(View aFavoriteView) {
    Intent intent = new Intent(this, ActivityFavorite.class);
    startActivity(intent);
  }

  protected void initViews() {
    mCategoriesList = (MyListView) findViewById(R.id.categories_list);
    mCategoriesList.setAdapter(myCategoriesListAdapter);
    mCategoriesList.setOnItemClickListener(myCategoryOnItemClickListener);
    mCategoriesList.setFocusable(false);
  }

  AdapterView.OnItemClickListener myCategoryOnItemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The item is the title string from the adapter's getItem, which returns null for an
      // out-of-range position, so no activity starts then.
      String categoryName = (String) parent.getItemAtPosition(position);
      Debug.v("on Category Select" + categoryName);
      if (categoryName != null) {
        // The choice is passed through the shared static field rather than as an intent extra.
        MyDatas.global_current_category = categoryName;
        Intent intent = new Intent(ActivityCategories.this, ActivityTabMain.class);

        startActivity(intent);
      }
    }
  };

  protected void gotoSearchResultActivity(View aSearchView, ArrayList<String> aKeywords, int aResultCount) {
    // Scale-up animation grows from the centre of the given view, starting at zero size.
    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(aSearchView, aSearchView.getWidth() / 2,
        aSearchView.getHeight() / 2, 0, 0);
    Intent intent = new Intent(this, ActivitySearch.class);
    // Extra keys come from string resources, so the receiving screen must read them with the same
    // resource strings.
    intent.putStringArrayListExtra(getString(R.string.search_keywords_array), aKeywords);
    intent.putExtra(getString(R.string.search_result_counts), aResultCount);
    ActivityCompat.startActivity(this, intent, optionsCompat.toBundle());
  }

  protected class MyCategoriesListAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return categoryTitles.length;
    }

    @Override
    public Object getItem(int position) {
      if (position >= 0 && position < categoryTitles.length) {
        return categoryTitles[position];
      }
      return null;
    }

    @Override
    public long getItemId(int position) {
      // The row position doubles as the item ID.
      return position;
    }

    protected class ViewHolder {
      TextView categoryTitle;
      ImageView categoryIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder = null;
      // A recycled row already carries its ViewHolder in its tag, so inflation and lookups happen
      // only for new rows.
      if (convertView == null) {
        LayoutInflater inflater = LayoutInflater.from(ActivityCategories.this);
        convertView = inflater.inflate(R.layout.adapter_categories_list, null);
        viewHolder = new ViewHolder();
        viewHolder.categoryTitle = (TextView) convertView.findViewById(R.id.list_category_name);
        viewHolder.categoryIcon = (ImageView) convertView.findViewById(R.id.list_category_icon);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }
      if (viewHolder != null) {
        // The displayed text comes from the resource ID array, not from categoryTitles, which only
        // feeds getItem and click handling.
        String categoryTitle = getString(categoryTitlesIDs[position]);
        int resID = categoryIcons[position];
        if (categoryTitle != null) {
          viewHolder.categoryTitle.setText(categoryTitle);
          viewHolder.categoryIcon.setImageResource(resID);
        }
      }
      return convertView;
    }
  }

  /**
   * Static so it holds no implicit reference to the activity. The weak reference lets the activity
   * be collected while messages are pending.
   */
  protected static class MyBaseViewHandler extends Handler {

    private WeakReference<ActivityCategories> mActivityCategories;

    MyBaseViewHandler(ActivityCategories activityCategories) {
      mActivityCategories = new WeakReference<ActivityCategories>(activityCategories);
    }

    protected static final int MSG_UPDATE_VIEWS = 1;
    protected static final int MSG_GOTO_SEARCH_RESULT = 2;
    protected static final int MSG_SHOW_TOAST = 3;
    protected static final int MSG_SHOW_EXIT_DIALOG = 4;
    protected static final int MSG_UPDATE_ADAPTER = 5;
    protected static final int MSG_SHOW_UPDATE_DIALOG = 6;
    protected static final int MSG_DISMISS_PROGRESSDIALOG = 7;
    /**
     * Payload fields are shared by all messages of one kind. A second request sent before the
     * first is handled overwrites the payload both will use.
     */
    int mResultCounts;
    View mSearchView;
    ArrayList<String> mKeywords;
    String mToastMsg;
    BaseAdapter mAdapter;
    MyProgressDialog mMyProgressDialog;

    @Override
    public void handleMessage(Message msg) {
      // If the activity has been collected, every message is dropped.
      if (mActivityCategories.get() == null) {
        return;
      }
      super.handleMessage(msg);
      switch (msg.what) {
        case MSG_GOTO_SEARCH_RESULT:
          mActivityCategories.get().gotoSearchResultActivity(mSearchView, mKeywords, mResultCounts);
          break;
        case MSG_SHOW_EXIT_DIALOG:
          // ShowExitDialog
          new AlertDialog.Builder(mActivityCategories.get())
              .setTitle(mActivityCategories.get().getString(R.string.dialog_exit_title))
              .setMessage(mActivityCategories.get().getString(R.string.dialog_exit_message))
              .setPositiveButton(mActivityCategories.get().getString(R.string.dialog_ok_button), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // Ends the whole process rather than finishing the activity.
                  System.exit(0);
                }
              })
              .setNegativeButton(mActivityCategories.get().getString(R.string.dialog_cancel_button), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                }
              })
              .show();

          break;
        case MSG_UPDATE_ADAPTER:
          mActivityCategories.get().updateViewAfterSyncTags();
          break;
        case MSG_SHOW_TOAST:
          Toast.makeText(mActivityCategories.get(), mToastMsg, Toast.LENGTH_LONG).show();
          break;
        case MSG_SHOW_UPDATE_DIALOG:
          new AlertDialog.Builder(mActivityCategories.get())
              .setTitle("Notice")
              .setMessage(MyDatas.updateMessage)

              .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  String pkgName = MyDatas.updatePkg;

                  // A package name made only of spaces, e.g. "  ", falls back to this app's own
                  // package.
                  if (pkgName != null && pkgName.replaceAll(" ", "").equals("")) {
                    pkgName = mActivityCategories.get().getPackageName();
                  }
                  // Starting the store intent can throw, for example when no app handles the
                  // market scheme, so the exception is caught and printed.
                  try {
                    mActivityCategories.get().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName)));
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  dialog.dismiss();
                }
              }).show();
          break;
        case MSG_DISMISS_PROGRESSDIALOG:
          // Checks isShowing and catches exceptions, so a second dismiss request for the same
          // dialog does nothing harmful.
          try {
            if (mMyProgressDialog != null) {
              if (mMyProgressDialog.isShowing()) {
                mMyProgressDialog.dismiss();
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
      }

    }

    /**
     * The payload must be stored before sending, because the message itself carries no data.
     */
    public void setMsgGotoSearchResult(View aSearchView, ArrayList<String> aKeywords, int aResultCount) {
      mKeywords = aKeywords;
      mResultCounts = aResultCount;
      mSearchView = aSearchView;
      this.sendEmptyMessage(MSG_GOTO_SEARCH_RESULT);
    }

    public void setMsgShowToast(String aToastMsg) {
      this.mToastMsg = aToastMsg;
      this.sendEmptyMessage(MSG_SHOW_TOAST);
    }

    public void setMsgShowExitDialog() {
      this.sendEmptyMessage(MSG_SHOW_EXIT_DIALOG);
    }

    public void setMsgUpdateAdapter(BaseAdapter aAdapter) {
      this.mAdapter = aAdapter;
      this.sendEmptyMessage(MSG_UPDATE_ADAPTER);
    }

    public void setMsgShowUpdateDialog() {
      this.sendEmptyMessage(MSG_SHOW_UPDATE_DIALOG);
    }

    public void setMsgDismissProgressdialog(MyProgressDialog aMyProgressDialog) {
      this.mMyProgressDialog = aMyProgressDialog;
      this.sendEmptyMessage(MSG_DISMISS_PROGRESSDIALOG);
    }

  }

  MyBaseViewHandler myBaseViewHandler = new MyBaseViewHandler(this);
  
  /**
   * Each call, including each retry, creates and shows a new progress dialog and starts a new
   * thread. The thread fetches config_pro.json from server MyDatas.mainServerID.
   */
  public void syncTagsTask(int retryTimes, BaseAdapter aAdapter) {
    Debug.v("****SYNC TAGS");
    final int finalRetryTimes = retryTimes;
    final BaseAdapter adapter = aAdapter;
    myProgressDialog = new MyProgressDialog(this, R.style.CustomDialog);

    myProgressDialog.show();
    // A retry shows its dialog from the worker thread that failed, whose loop runs the dialog
    // and ends when the dialog is dismissed.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      myProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          Looper.myLooper().quitSafely();
        }
      });
    }
    new Thread() {

      public void run() {
        super.run();
        // Gives this worker thread its own Looper. Looper.loop at the end then runs its message
        // queue and does not return until that looper quits.
        Looper.prepare();
        String result;
        int mRetryTimes = finalRetryTimes;
        String filename = "config_pro.json";
        result = connectRDB(ActivityCategories.this, filename, MyDatas.mainServerID);
        if (result != null) {
          try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject != null) {
              MyDatas.serverIDX = jsonObject.getString("serverIDX");
              // A serverIDX of "0" keeps the current server; any other value must parse as an int
              // or the catch below runs.
              if (!"0".equals(MyDatas.serverIDX)) {
                MyDatas.mainServerID = Integer.parseInt(MyDatas.serverIDX);
              }
              // getString throws if a key is absent, so fields read before a missing key keep
              // their new values and later ones keep their old values.
              MyDatas.isShowRatingDialog = jsonObject.getString("rating");

              MyDatas.needUpdateVersion = jsonObject.getString("needUpdateVersion");
              MyDatas.updatePkg = jsonObject.getString("pkg");
              MyDatas.updateMessage = jsonObject.getString("updateMessage");
              MyDatas.isShowAll = jsonObject.getString("isShowAll");
              MyDatas.isShowAD = jsonObject.getString("isShowAD");
              MyDatas.isShowOtherAD = jsonObject.getString("isShowOtherAD");
              Debug.v(MyDatas.needUpdateVersion + ("," + MyDatas.updatePkg) + ("," + MyDatas.updateMessage) + ("," + MyDatas.isShowAll)
                  + ("," + MyDatas.isShowAD) + ("," + MyDatas.isShowOtherAD));

              MyDatas.setNeed4Check(ActivityCategories.this);
            }
          } catch (Exception e) {
            // Dismissed here and again just below, which the handler tolerates through its
            // isShowing check.
            myBaseViewHandler.setMsgDismissProgressdialog(myProgressDialog);
            e.printStackTrace();
          }
        }
        myBaseViewHandler.setMsgDismissProgressdialog(myProgressDialog);
        // A null result means the download failed. Parse errors leave result non-null and are not
        // retried.
        if (result == null && mRetryTimes < 3) {

          if (mRetryTimes < 3) {
            // Alternate between servers 1 and 2, then fall back to -1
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
            // Recursive call made from this worker thread, which starts a fresh thread with the
            // incremented count.
            syncTagsTask(mRetryTimes, adapter);
          }

        } else if (result != null) {
          try {
            if (MyDatas.needUpdateAllViews) {
              Debug.v("**synctags need update ALL");
              if (adapter != null) {
                myBaseViewHandler.setMsgUpdateAdapter(adapter);
              }
            }

            if (result != null) {
              PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
              int versionCode = packageInfo.versionCode;
              // An update prompt appears when the configured version is at least the installed
              // one. For example, needUpdateVersion "5" with versionCode 5 shows the dialog. A
              // non-numeric value throws and is caught.
              if (Integer.parseInt(MyDatas.needUpdateVersion) >= versionCode) {
                myBaseViewHandler.setMsgShowUpdateDialog();
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        // Without a retry of its own, the thread ends once its queue is handled.
        if (mRetryTimes == finalRetryTimes) {
          Looper.myLooper().quitSafely();
        }
        Looper.loop();
      }
    }.start();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        // Returning true consumes the back key, so the activity is not finished here; the exit
        // dialog decides instead.
        myBaseViewHandler.setMsgShowExitDialog();
        break;
      default:
        result = super.onKeyDown(keyCode, event);
        break;
    }

    return result;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears queued messages so none are delivered after the activity is destroyed.
    myBaseViewHandler.removeCallbacksAndMessages(null);
  }
}
