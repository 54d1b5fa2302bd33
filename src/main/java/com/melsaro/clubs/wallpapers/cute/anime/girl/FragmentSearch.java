/*
 * Runs a keyword search over the local wallpaper database and shows the matches as a paged
 * thumbnail grid. When the activity is created, it reads the keywords extra from the host Intent
 * and calls searchTask. searchTask splits the words, counts matches, loads the first database
 * batch and asks the shared view handler to refresh. getTotalPages and getImagesFromDB are
 * overridden to use the search count and search query. A favorite result coming back from the
 * image screen removes that item from the shown list.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

public class FragmentSearch extends FragmentBase {
    
	/**
	 * Last search text; searchTask overwrites it before the worker thread reads it.
	 */
	String mKeywords;	

	MyDatabase myDatabase;	
	
	/**
	 * Words longer than one character taken from the keywords; passed to both the count query and
	 * the page query.
	 */
	ArrayList<String> keywordsArray = new ArrayList<String>();
		
	@Override
	public void onAttach(Context context) {
		orderBy = "_id";
		orderRule = "DESC";
		toolbarHeightDIP = 50;
		bottomBarDIP = 0;
		super.onAttach(context);
	}
			
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Debug.v("Search fragment created");
    	myDatabase = new MyDatabase(getActivity());
		Intent intent = getActivity().getIntent();
		if(intent != null) {
			mKeywords = intent.getStringExtra("keywords");
			searchTask(mKeywords);
		}		
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void initSearchView(View view) {
	}
	
	//To search, then show the result!
	public void searchTask(String aKeywords) {
		mKeywords = aKeywords;		
		// The split, both database queries and the page setup run off the UI thread; the view
		// update goes through myBaseViewHandler.setMsgUpdateViews rather than touching views here.
		new Thread(){
			@Override
			public void run() {
				super.run();
				// The worker thread gets its own Looper, and Looper.loop() below handles what is
				// queued on it before the thread ends.
				Looper.prepare();
				if(mKeywords!=null) {
					// Splits on a single space or a comma, so "cat, dog" gives "cat", "", "dog";
					// the length check below drops the empty piece and any one-letter word.
					String[] keysSplitSpace = mKeywords.split(" |,");
					if(keysSplitSpace!=null && keysSplitSpace.length>0) {
						for(int i=0; i<keysSplitSpace.length; i++) {
							String key = keysSplitSpace[i];
							if(key!=null&&key.length()>1) {
								keywordsArray.add(key);
							}
						}
					}
					//count the matching results
					totalCounts = myDatabase.getSearchResultCounts(keywordsArray);
					
					Debug.v("!!!Search reault count:"+totalCounts);
					
					if(totalCounts>0) {
						// Resets paging to the start so the load below fetches page 0.
						DBBeginIndex = 0;
						pageIndex = 0;
						imageBeginIndex = 0;
						imageEndIndex = 0;			
						getTotalPages(fragmentCategory);
						getImagesFromDB();
						getDisplayImagesBeginAndEnd();
						myBaseViewHandler.setMsgUpdateViews();
					}
				}
				Looper.myLooper().quitSafely();
				Looper.loop();
			}			
		}.start();
	}	

	@Override
	protected void getTotalPages(String aCategoryName) {
		// Ceiling division: with 45 results and 20 per page, 45%20 is 5, so totalPages is 45/20+1
		// = 3.
		if((totalCounts%MyDatas.PERPAGE_SHOW_NUM)==0) {
			totalPages = totalCounts/MyDatas.PERPAGE_SHOW_NUM; 
		}else {
			totalPages = totalCounts/MyDatas.PERPAGE_SHOW_NUM + 1; 
		}	
		Debug.v("search totalPages:"+totalPages);
	}
	   
	@Override
	protected void getImagesFromDB() {
		// Rounds the page's first row down to a multiple of the batch size; e.g. page 3 at 20 per
		// page with batches of 50 gives 60/50*50 = 50.
		DBBeginIndex = (pageIndex*MyDatas.PERPAGE_SHOW_NUM)/MyDatas.EVERYTIME_GET_DB_NUM*MyDatas.EVERYTIME_GET_DB_NUM;
		myThumbsList = myDatabase.getWpssBySearch(keywordsArray, orderBy, orderRule, DBBeginIndex, MyDatas.EVERYTIME_GET_DB_NUM);	
		if(myThumbsList!=null) {
			Debug.v("IT's SEARCH getImagesFromDB SIZE:"+myThumbsList.size());
		}		
	}
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==ActivityBase.RESULT_CODE_SET_FAVORITE &&
        	requestCode==ActivityBase.REQUEST_CODE_TO_IMAGE &&
        	data!=null) {
        	
        	int position = data.getIntExtra("position", -1);
        	// position counts from the first thumbnail shown, so imageBeginIndex is added to reach
        	// the list index.
        	int realPosition = imageBeginIndex+position;//because now only show part of the images!
        	if(position!=-1 && realPosition>=0 && realPosition<myThumbsList.size()) {	
	        	Debug.v("remove:"+realPosition);
	        	myThumbsList.remove(realPosition);
	        	// Shrinks the shown range by one; when it reaches zero no images remain and the
	        	// host activity is closed.
	        	imageEndIndex = imageEndIndex - 1;
	        	if(imageEndIndex==0) {
	        		//no images to show, finish the activity.!
	        		getActivity().finish();
	        	}else {
	        		updateViews();
	        	}
        	}
        }	
	}
}
