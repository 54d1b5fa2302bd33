/*
 * Lists the images of one featured theme without querying the database: each page's items are
 * generated as MyWP entries from indices. The total count must be supplied through setTotalCounts,
 * and both getTotalPages and the fetch window are derived from it. A taller 50dip toolbar and no
 * bottom bar are set before super.onAttach.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

//载入Featured的图片,需要自己写单独的，
public class FragmentFeatureTheme extends FragmentBase {
	MyDatabase myDatabase;

	@Override
	public void onAttach(Context context) {
		orderBy = "_id";
		orderRule = "DESC";
		toolbarHeightDIP = 50;
		bottomBarDIP = 0;
		super.onAttach(context);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return super.onCreateView(inflater,container,savedInstanceState);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		myDatabase = new MyDatabase(getActivity());
		// The database is created before loadDBDatasTask runs, and both happen before
		// super.onActivityCreated.
		loadDBDatasTask();
		super.onActivityCreated(savedInstanceState);
	}

	public void initSearchView(View view) {
	}

	/**
	 * This must be called before paging, because getTotalPages and getImagesFromDB both read
	 * totalCounts; a count of 0 gives 0 pages and an empty list.
	 */
	public void setTotalCounts(int aTotalCounts){
		totalCounts = aTotalCounts;
	}
	protected void getTotalPages(String aCategoryName) {
		if(totalCounts % MyDatas.PERPAGE_SHOW_NUM  == 0 ){
			this.totalPages = totalCounts /  MyDatas.PERPAGE_SHOW_NUM ;
		}else{
			this.totalPages = totalCounts /  MyDatas.PERPAGE_SHOW_NUM  +1;
		}
		Debug.v("FragmentFavorite TOTAL COUNTS:"+totalCounts+",PAGES"+totalPages);
	}

	@Override
	protected void getImagesFromDB() {
		DBBeginIndex = (pageIndex* MyDatas.PERPAGE_SHOW_NUM /MyDatas.EVERYTIME_GET_DB_NUM)*MyDatas.EVERYTIME_GET_DB_NUM;
		int fromIndex = DBBeginIndex;
		// The block end is clamped to the total. For example, with 50 rows per fetch, a start of
		// 50 and a total of 52, toIndex becomes 52, so only items 50 and 51 are made, named as the
		// category followed by 50 and 51.
		int toIndex = DBBeginIndex+	MyDatas.EVERYTIME_GET_DB_NUM;
		if(toIndex > totalCounts){
			toIndex = totalCounts;
		}
		// The list is cleared first, so it holds only the current block, matching the aligned
		// DBBeginIndex.
		myThumbsList.clear();
		Debug.v("FEATURED from:"+fromIndex+",to:"+toIndex);
		for(int i=fromIndex;i<toIndex;i++) {
			MyWP myWP = new MyWP();
			myWP._id = i;
			myWP.filename = fragmentCategory+i;
			myThumbsList.add(myWP);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == ActivityBase.RESULT_CODE_SET_FAVORITE && requestCode == ActivityBase.REQUEST_CODE_TO_IMAGE){
			if(data != null){
				int position = data.getIntExtra("position", -1);
				// The returned position is relative to the visible page, so imageBeginIndex is
				// added to it; when the last shown item is removed, the activity finishes.
				int realPosition = imageBeginIndex + position;
				if(position != -1 && realPosition >= 0 &&realPosition <  myThumbsList.size() ){
					Debug.v("remove:"+realPosition);
					myThumbsList.remove(realPosition);
					imageEndIndex --;
					if(imageEndIndex == 0){
						getActivity().finish();
					}else{
						updateViews();
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
