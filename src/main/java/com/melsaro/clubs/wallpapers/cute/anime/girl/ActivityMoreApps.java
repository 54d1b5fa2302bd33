/*
 * Shows a list of other apps read from a remote JSON file, each row with an icon, a name and a
 * button that either opens the app if it is installed or opens its market details page. onCreate
 * builds the list and adapter, then getAppsFromRemote parses the JSON on a worker thread. When
 * parsing ends, it posts the parsed apps in an update message through MoreAppsViewHandler, which
 * adds them to mAppUnits and refreshes the adapter on the thread that owns the handler. The
 * adapter checks install state with PackageManager each time a row is bound and stores it in that
 * row's MyAppUnit, where the button's click listener reads it later. InstallReceiver redraws the
 * list on package add or remove events once it is registered.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityMoreApps extends ActivityBase {

    /**
     * Created in initViews, so it is null until onCreate has run; the handler checks for that
     * before notifying.
     */
    MyAdapter myAdapter;
    ListView myAppList;
    /**
     * Filled only by the update message with the apps that getAppsFromRemote parsed; rows read it
     * by position, and each entry's installed flag is rewritten whenever its row is bound.
     */
    ArrayList<MyAppUnit> mAppUnits = new ArrayList<MyAppUnit>();
    /**
     * Values stored in MyAppUnit.installed: DOWNLOAD sends the button to the market page and OPEN
     * launches the installed app.
     */
    static final int DOWNLOAD = 0;
    static final int OPEN = 1;
    /**
     * Built together with the activity, so its messages are handled on the thread that constructed
     * the activity, not on the worker thread that sends them.
     */
    MoreAppsViewHandler moreAppsViewHandler = new MoreAppsViewHandler(this);
    InstallReceiver receiver = new InstallReceiver();

    static class MoreAppsViewHandler extends Handler {
        static final int MSG_UPDATE_VIEW = 0;
        /**
         * Held weakly so a queued message does not keep a finished activity in memory; every
         * message first checks that the activity is still reachable.
         */
        private WeakReference<ActivityMoreApps> mActivity;

        MoreAppsViewHandler(ActivityMoreApps activity) {
            mActivity = new WeakReference<ActivityMoreApps>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() == null) return;

            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_UPDATE_VIEW:
                    mActivity.get().mAppUnits.addAll((ArrayList<MyAppUnit>) msg.obj);
                    // The adapter exists only after initViews, so a message that arrives earlier
                    // only fills the list.
                    if (mActivity.get().myAdapter != null) {
                        Debug.v("***Notified data");
                        mActivity.get().myAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Called from the worker thread once parsing ends, whether or not any apps were read, so
         * the list is redrawn in either case.
         */
        public void setMsgUpdateView(ArrayList<MyAppUnit> aAppUnits) {
            this.obtainMessage(MSG_UPDATE_VIEW, aAppUnits).sendToTarget();
        }
    }

    class MyAdapter extends BaseAdapter {
        LayoutInflater layoutInflater;

        @Override
        public int getCount() {
            // An empty or null list gives 0, so the ListView shows no rows until the worker has
            // added apps and the update message has been handled.
            return mAppUnits != null && mAppUnits.size() > 0 ? mAppUnits.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Positions outside the list return null instead of throwing.
            return position >= 0 && position < mAppUnits.size() ? mAppUnits.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(ActivityMoreApps.this);

            ViewHolder viewHolder;

            // A new row inflates the layout and caches its three child views in a ViewHolder tag;
            // a recycled row reuses the cached views.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.adapter_appslist, null);
                viewHolder = new ViewHolder();
                viewHolder.appNameTextView = (TextView) convertView.findViewById(R.id.appName);
                viewHolder.appIconImageView = (SimpleDraweeView) convertView.findViewById(
                        R.id.appIcon);
                viewHolder.installedButton = (ImageView) convertView.findViewById(
                        R.id.installedButton);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (viewHolder != null) {
                // recycled rows must point at the current position
                viewHolder.installedButton.setOnClickListener(new ItemViewOnclickListener(position));
                MyAppUnit appUnit = (MyAppUnit) getItem(position);
                viewHolder.appNameTextView.setText(appUnit.appName);
                Debug.v("***APPNAME:" + appUnit.appName);
                // Install state is looked up on every bind rather than stored once, so a row shows
                // the current state whenever the list is redrawn.
                PackageManager manager = getPackageManager();
                PackageInfo pkgInfo = null;
                try {
                    // NameNotFoundException is swallowed and leaves pkgInfo null, which is the
                    // not-installed case below.
                    pkgInfo = manager.getPackageInfo(appUnit.appPKGName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (pkgInfo == null) {
                    //has not installed
                    mAppUnits.get(position).installed = DOWNLOAD;
                    viewHolder.installedButton.setImageResource(R.drawable.download);
                } else {
                    //has installed
                    mAppUnits.get(position).installed = OPEN;
                    viewHolder.installedButton.setImageResource(R.drawable.open);
                }
                // Icon loading is handed to connectImageAppIcon with the URL built in
                // getAppsFromRemote.
                connectImageAppIcon(ActivityMoreApps.this,
                        viewHolder.appIconImageView,
                        mAppUnits.get(position).appIconURL);
            }

            return convertView;
        }

        class ViewHolder {
            TextView appNameTextView;
            SimpleDraweeView appIconImageView;
            ImageView installedButton;
        }

        /**
         * Holds the position given at bind time and reads that row's installed flag only when
         * clicked, so the action follows the state found by the last getView for that row.
         */
        class ItemViewOnclickListener implements View.OnClickListener {
            int pos = 0;

            public ItemViewOnclickListener(int position) {
                pos = position;
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.installedButton:
                        MyAppUnit app = (MyAppUnit) getItem(pos);
                        // A null item or a flag other than OPEN and DOWNLOAD does nothing.
                        if (app != null && app.installed == OPEN) {
                            //open
                            PackageManager pm = getPackageManager();
                            Intent intent = pm.getLaunchIntentForPackage(app.appPKGName);
                            // getLaunchIntentForPackage gives null when the package has no
                            // launchable activity, in which case nothing starts.
                            if (intent != null) {
                                startActivity(intent);
                            }
                        } else if (app != null && app.installed == DOWNLOAD) {
                            //goto Market
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "market://details?id=" + app.appPKGName)));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        initViews();
        registerReceiver();
        // Views and adapter must exist before the worker starts, because its final update message
        // notifies myAdapter.
        getAppsFromRemote();
    }

    public void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.more_apps));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        myAppList = (ListView) findViewById(R.id.list_more_apps);
        myAdapter = new MyAdapter();
        myAppList.setAdapter(myAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation just finishes this activity; the superclass still receives the
                // item afterwards.
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    class InstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when the context it receives is this activity; both package events lead to
            // the same redraw, which makes getView query install state again.
            if (intent != null && context instanceof ActivityMoreApps) {
                String action = intent.getAction();
                if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    refreshList();
                } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    refreshList();
                }
            }
        }
    }

    void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package add and remove broadcasts carry a package: data URI, so without this scheme the
        // filter would not match them.
        filter.addDataScheme("package");
        registerReceiver(receiver, filter);
    }

    void refreshList() {
        myAdapter.notifyDataSetChanged();
    }

    public void getAppsFromRemote() {
        Thread multiThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // The worker thread gets its own looper before any work runs on it; loop() at the
                // end handles what is already queued on it, and the thread then ends.
                Looper.prepare();
                ArrayList<MyAppUnit> appUnits = new ArrayList<MyAppUnit>();
                // A null result skips parsing but still falls through to the update message.
                String result = connectAppsJson(ActivityMoreApps.this, "apps.json");
                if (result != null) {
                    Debug.v("MORE APPS REsult:" + result);

                    try {
                        String appsURL = null;
                        JSONObject jsonTopObject = new JSONObject(result);
                        if (jsonTopObject != null) {
                            appsURL = jsonTopObject.getString("appsURL");
                            String thisAppPkgName = getPackageName();

                            JSONArray jsonAppsArray = new JSONObject(result).getJSONArray("apps");
                            if (jsonAppsArray != null && appsURL != null) {
                                int size = jsonAppsArray.length();
                                for (int i = 0; i < size; i++) {
                                    JSONObject jsonAppObject = jsonAppsArray.getJSONObject(i);
                                    if (jsonAppObject != null) {
                                        MyAppUnit appUnit = new MyAppUnit();
                                        appUnit.appName = jsonAppObject.getString("name");
                                        appUnit.appPKGName = jsonAppObject.getString("pkg");
                                        // The icon URL is the top-level appsURL base plus the
                                        // package name and .png; for example, base icons/ and
                                        // package a.b give icons/a.b.png.
                                        appUnit.appIconURL = appsURL + appUnit.appPKGName + ".png";
                                        appUnit.rank = jsonAppObject.getString("rank");
                                        Debug.v(
                                                "name:" + appUnit.appName + ",PKG:" + appUnit.appPKGName
                                                        + ",iconURL:" + appUnit.appIconURL);
                                        // The running app itself is left out of its own list.
                                        if (!appUnit.appPKGName.equals(thisAppPkgName))
                                            appUnits.add(appUnit);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A missing key or malformed JSON ends parsing here; apps added before the
                        // failing entry are still shown.
                        e.printStackTrace();
                    }
                }
                moreAppsViewHandler.setMsgUpdateView(appUnits);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        };

        multiThread.start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // Drops any update message still queued so it is not handled after the activity is gone.
        moreAppsViewHandler.removeCallbacksAndMessages(null);
    }
}
