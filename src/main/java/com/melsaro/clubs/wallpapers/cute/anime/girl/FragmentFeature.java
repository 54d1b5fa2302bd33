/*
 * Runs the main thumbnail feed sorted by ratings; for the "All" category it places a three-image
 * featured banner above the grid. The banner's ImageViews are built on a worker thread, and the
 * adapter is attached through a Handler message. While the fragment is started, a scheduled
 * executor advances currentItemId every 3 seconds and posts a page change to the same handler. The
 * tab radio group and the pager select each other's position. MyDatas.isShowWPS4Check chooses
 * between the layout with and without the banner, and getThumbPixInfo recomputes thumbnail sizes
 * after each choice.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentFeature extends FragmentBase{
	RadioGroup mTabsRadioGroup;
	RadioButton mRadioButtonOne;
	RadioButton mRadioButtonTwo;
	RadioButton mRadioButtonThree;
	RadioButton mRadioButtonFour;
	ViewPager mFeatureViewPager;
	/**
	 * These three arrays are parallel and indexed by a banner view's id, which equals its index.
	 * The click handler uses that id to pick the title and the size extra, so all three arrays
	 * must keep the same length and order.
	 */
	int[] featureImageIDs = {R.drawable.feature_0,R.drawable.feature_1,R.drawable.feature_2};
	String[] featureTitles = {"anime_girls","cars","asian_girls"};
	int[] featureSize = {52,50,26};

	MyBannerViewPagerAdapter myBannerViewPagerAdapter = new MyBannerViewPagerAdapter();
	List<ImageView> bannerImageViews =new ArrayList<ImageView>();
	/**
	 * Several parts use this shared page index: onPageScrolled writes it, the slide task
	 * increments it on the executor thread, and the handler reads it to move the pager.
	 */
	int currentItemId = 0;
	MyActivityViewHandler myActivityViewHandler = new MyActivityViewHandler();
	public ScheduledExecutorService scheduledExecutorService;


	@Override
	public void onStart() {
		super.onStart();
		// Starting in onStart and stopping in onStop means a new executor is created on each start
		// and the previous one is shut down first.
		startPlayBanner();
	}

	@Override
	public void onStop() {
		stopPlayBanner();
		super.onStop();
	}

    public static FragmentFeature newInstance() {
		FragmentFeature fragmentFeature = new FragmentFeature();
		fragmentFeature.setFacebookBannerID("");
		return fragmentFeature;
    }

	@Override
	public void onAttach(Context context) {
		orderBy = "ratings";
		orderRule = "DESC";
		super.onAttach(context);
		syncTagsTask(0,myThumbsGridAdapter);
	}





	@Override
	public void updateViewAfterSyncTags() {
		// This repeats the choice made in onCreateView using the flag's value after the tag sync.
		// A bottom bar of 240dip leaves room for the banner and tabs; 40dip is used when they are
		// hidden.
		if(MyDatas.isShowWPS4Check){
			Debug.v("*******!!!!!!!没有Feature,总共-80高");
			mFeatureViewPager.setVisibility(View.GONE);
			mTabsRadioGroup.setVisibility(View.GONE);
			toolbarHeightDIP = 40;
			bottomBarDIP = 40;
			getThumbPixInfo();
		}else{
			Debug.v("*******!!!!!!!有Feature,总共280高");
			mFeatureViewPager.setVisibility(View.VISIBLE);
			mTabsRadioGroup.setVisibility(View.VISIBLE);
			toolbarHeightDIP = 40;
			bottomBarDIP = 240;
			getThumbPixInfo();
		}
		super.updateViewAfterSyncTags();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Debug.v("Ooooo ON CReate");
		View view = inflater.inflate(R.layout.cotent_fragment_feature,container,false);
		mBtnPrev = (ImageView)view.findViewById(R.id.btn_prev);
		mBtnPrev.setOnClickListener(myOnClickListener);
		mBtnNext = (ImageView)view.findViewById(R.id.btn_next);
		mBtnNext.setOnClickListener(myOnClickListener);
		mRadioButtonOne = (RadioButton)view.findViewById(R.id.tab_one);
		mRadioButtonTwo = (RadioButton)view.findViewById(R.id.tab_two);
		mRadioButtonThree = (RadioButton)view.findViewById(R.id.tab_three);
		mTabsRadioGroup = (RadioGroup) view.findViewById(R.id.tab_feature_radioGroup);
		mFeatureViewPager = (ViewPager)view.findViewById(R.id.feature_viewpager);
		// Heights must be set and getThumbPixInfo run before the grid adapter is attached below,
		// so the thumbnails are sized for whichever layout is shown.
		if(MyDatas.isShowWPS4Check){
			Debug.v("!!!!!!!没有Feature,总共-80高");
			mFeatureViewPager.setVisibility(View.GONE);
			mTabsRadioGroup.setVisibility(View.GONE);
			toolbarHeightDIP = 40;
			bottomBarDIP = 40;
			getThumbPixInfo();
		}else{
			Debug.v("!!!!!!有Feature,总共280高");
			mFeatureViewPager.setVisibility(View.VISIBLE);
			mTabsRadioGroup.setVisibility(View.VISIBLE);
			toolbarHeightDIP = 40;
			bottomBarDIP = 240;
			getThumbPixInfo();
		}
		mThumbsGrid = (GridView)view.findViewById(R.id.thumbs_grid);
		mThumbsGrid.setAdapter(myThumbsGridAdapter);
		mThumbsGrid.setOnItemClickListener(myThumbsOnItemClickListener);
		// Only the "All" category builds the banner; every other category hides the pager and
		// tabs.
		if(fragmentCategory.equals("All")){
			// A new view builds the banner afresh, so the pages stay one for each image.
			bannerImageViews.clear();
			new Thread(){
				@Override
				public void run() {
					super.run();
					// The thread prepares a Looper before creating views and enters loop() at the
					// end, which handles what is queued and lets the thread end.
					Looper.prepare();
					for(int i=0;i<featureImageIDs.length;i++){
						ImageView iv = new ImageView(mContext);
						iv.setImageResource(featureImageIDs[i]);
						iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						// The view id is set to its array index, and the click handler later uses
						// it to index featureTitles and featureSize.
						iv.setId(i);
						bannerImageViews.add(iv);
					}
					// The handler was created along with the fragment, so the adapter is set on
					// that thread's looper rather than on this worker thread.
					myActivityViewHandler.setMsgUpdateFeatureViewpager();
					mFeatureViewPager.addOnPageChangeListener(mOnPageChangeListener);
					Looper.myLooper().quitSafely();
					Looper.loop();
				}
			}.start();
		}else{
			mFeatureViewPager.setVisibility(View.GONE);
			mTabsRadioGroup.setVisibility(View.GONE);
		}
		mTabsRadioGroup.setFocusable(false);
		// Each tab maps to a fixed page index, 0 to 2, matching the order of the banner images.
		mTabsRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.tab_one:
						if(mFeatureViewPager != null){
							mFeatureViewPager.setCurrentItem(0);
						}
						break;
					case R.id.tab_two:
						if(mFeatureViewPager != null){
							mFeatureViewPager.setCurrentItem(1);
						}
						break;
					case R.id.tab_three:
						if(mFeatureViewPager != null){
							mFeatureViewPager.setCurrentItem(2);
						}
						break;
					default: {
					}
					break;
				}
			}
		});
		initSearchView(view);
		mRootView = view;
        return mRootView;
	}

	ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener(){
		// This flag is false while the user drags and true once the pager settles. Reaching idle
		// while it is still false means a drag ended without a page change. For example, dragging
		// past the last page, page 2, wraps to page 0, and dragging back from page 0 wraps to the
		// last page.
		boolean isAutoPlay = true;
		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:// 什么都没做
					Debug.v( "0,isAutoplay" + !isAutoPlay + "current:"+mFeatureViewPager.getCurrentItem()+",max:"+(mFeatureViewPager.getAdapter().getCount()-1));
					if (mFeatureViewPager.getCurrentItem() == mFeatureViewPager.getAdapter().getCount()-1 && !isAutoPlay) {
						mFeatureViewPager.setCurrentItem(0);// 设置界面
					} else if (mFeatureViewPager.getCurrentItem() == 0 && !isAutoPlay) {
						mFeatureViewPager.setCurrentItem( mFeatureViewPager.getAdapter().getCount()-1) ;// 设置界面
					}
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:// 正在移动
					Debug.v( "1");
					isAutoPlay = false;
					break;
				case ViewPager.SCROLL_STATE_SETTLING:// 移动结束了
					Debug.v( "2");
					isAutoPlay = true;
					break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Recording the scrolled position lets the auto-slide continue from the page the user
			// moved to.
			currentItemId = position;
		}
		@Override
		public void onPageSelected(int position) {
			if(mTabsRadioGroup != null ){
				// This relies on the group's child order matching the page order, because the page
				// index is used directly as the child index.
				RadioButton radioButton = ((RadioButton)mTabsRadioGroup.getChildAt(position));
				radioButton.setChecked(true);

			}
		}
	};

	/**
	 * Fetches and parses the featured list but keeps no item; like the banner thread it ends with
	 * Looper.loop() quitting.
	 */
	public void getFeaturedsTask(){
		new Thread(){
			@Override
			public void run() {
				super.run();
				Looper.prepare();
				ActivityBase ab = new ActivityBase();
				String result = ab.connectRDB(mContext,"featured/featured.json",MyDatas.mainServerID);
				if(result != null){
					try{
						JSONObject jsonTopObject = new JSONObject(result);
						if(jsonTopObject != null){
							JSONArray jsonAppsArray = new JSONObject(result).getJSONArray("featured");
							if(jsonAppsArray != null){
								for(int i=0;i<jsonAppsArray.length();i++){
									jsonAppsArray.getJSONObject(i);
								}
							}
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				Looper.myLooper().quitSafely();
				Looper.loop();// 进入loop中的循环，查看消息队列
			}
		}.start();
	}

	@Override
	protected void reloadCategory() {
		super.reloadCategory();
		// The banner is shown only for "All" when the check flag is off, which is the same
		// condition onCreateView uses.
		if(fragmentCategory.equals("All") && !MyDatas.isShowWPS4Check){
			if(mFeatureViewPager != null){
				mFeatureViewPager.setVisibility(View.VISIBLE);
			}
			if(mTabsRadioGroup != null){
				mTabsRadioGroup.setVisibility(View.VISIBLE);
			}
		}else{
			if(mFeatureViewPager != null){
				mFeatureViewPager.setVisibility(View.GONE);
			}
			if(mTabsRadioGroup != null){
				mTabsRadioGroup.setVisibility(View.GONE);
			}
		}

	}

	private void startPlayBanner(){
		Debug.v("!!Start play banner");
		// The first slide happens 3 seconds after start and then every 3 seconds; a fresh executor
		// is made each time, because a shut-down one cannot be reused.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new BannerSlideTask(), 3, 3, TimeUnit.SECONDS);
	}
	private void stopPlayBanner(){
		Debug.v("!!Stop play banner");
		if(scheduledExecutorService != null){
			// shutdown stops any further periodic runs of BannerSlideTask.
			scheduledExecutorService.shutdown();
		}
	}
	protected class MyActivityViewHandler extends Handler {
		protected final static int MSG_VIEWPAGER_CHANGE			= 1;
		protected final static int MSG_UPDATE_FEATURE_VIEWPAGER			= 2;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_VIEWPAGER_CHANGE:
					// Runs on the handler's thread; setCurrentItem then fires onPageSelected,
					// which checks the matching tab.
					mFeatureViewPager.setCurrentItem(currentItemId);
					break;
				case MSG_UPDATE_FEATURE_VIEWPAGER:
					mFeatureViewPager.setAdapter(myBannerViewPagerAdapter);
					break;
				default:
					break;
			}
		}
		public void setMsgViewpagerChange(){
			this.sendEmptyMessage(MSG_VIEWPAGER_CHANGE);
		}

		public void setMsgUpdateFeatureViewpager(){
			this.sendEmptyMessage(MSG_UPDATE_FEATURE_VIEWPAGER);
		}
	}

	protected class BannerSlideTask implements Runnable {
		@Override
		public void run() {
			synchronized (mFeatureViewPager) {
				Debug.v("BEGIN SLIDE");
				// Wraps around the three images, for example 2 → (2 + 1) % 3 = 0.
				currentItemId = (currentItemId + 1) % featureImageIDs.length;
				myActivityViewHandler.setMsgViewpagerChange();
			}
		}
	}

	protected class MyBannerViewPagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return bannerImageViews.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The ImageViews are cached in bannerImageViews, so destroyItem only detaches a view
			// and instantiateItem re-adds the same instance.
			container.removeView(bannerImageViews.get(position));
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = bannerImageViews.get(position);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opening a featured theme requires the rating bonus; without it, a rating
					// dialog is shown and nothing is opened.
					boolean canView = false;
					MySharedPreferences mPreference = new MySharedPreferences(getActivity());
					if(mPreference.getIsRatingBonus()){
						canView = true;
					}else{
						Debug.v("IS RATING FALSE");
						Context context = getActivity();
						if(context instanceof  ActivityBase){
							((ActivityBase)context).myActivityBaseHandler.showRatingDialog(0L);
						}
					}
					if(canView){
						int id = view.getId();
						String category = featureTitles[id];
						int size = featureSize[id];
						Intent intent = new Intent(mContext,ActivityFeatureTheme.class);
						intent.putExtra("category",category);
						intent.putExtra("size",size);
						startActivity(intent);
					}

				}
			});
			container.addView(view);
			return bannerImageViews.get(position);
		}
	}


}
