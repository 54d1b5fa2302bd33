/*
 * Pages through the favourite wallpapers held in MyDatabase, newest _id first. The page count
 * comes from the number of favourites, and rows are fetched in blocks aligned to
 * EVERYTIME_GET_DB_NUM. When the image screen reports an item was unfavourited, that item is
 * removed from the in-memory list.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class FragmentFavorite extends FragmentBase {
	MyDatabase myDatabase;

	@Override
	public void onAttach(Context context) {
		orderBy = "_id";
		orderRule = "DESC";
		super.onAttach(context);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		myDatabase = new MyDatabase(getActivity());
		loadDBDatasTask();
		super.onActivityCreated(savedInstanceState);
	}

	public void initSearchView(View view) {
	}

	protected void getTotalPages(String aCategoryName) {
		totalCounts = myDatabase.getCountsFavorite();
		// This is ceiling division: if PERPAGE_SHOW_NUM were 20, then 45 favourites give 45 / 20 +
		// 1 = 3 pages, and 40 give exactly 2.
		if(totalCounts % MyDatas.PERPAGE_SHOW_NUM  == 0 ){
			this.totalPages = totalCounts /  MyDatas.PERPAGE_SHOW_NUM ;
		}else{
			this.totalPages = totalCounts /  MyDatas.PERPAGE_SHOW_NUM  +1;
		}
		Debug.v("FragmentFavorite TOTAL COUNTS:"+totalCounts+",PAGES"+totalPages);
	}

	@Override
	protected void getImagesFromDB() {
		// Rounds the page's first item down to a block boundary. For example, with pageIndex 3, 20
		// items per page and 50 rows per fetch, 60 / 50 = 1, so the fetch starts at row 50.
		DBBeginIndex = (pageIndex* MyDatas.PERPAGE_SHOW_NUM /MyDatas.EVERYTIME_GET_DB_NUM)*MyDatas.EVERYTIME_GET_DB_NUM;
		myThumbsList = myDatabase.getWpssByFavorite(orderBy,orderRule, DBBeginIndex,MyDatas.EVERYTIME_GET_DB_NUM);
		if(myThumbsList != null){
			Debug.v("IT's Favorites getImagesFromDB SIZE:"+myThumbsList.size());
		}

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == ActivityBase.RESULT_CODE_SET_FAVORITE && requestCode == ActivityBase.REQUEST_CODE_TO_IMAGE){
			if(data != null){
				int position = data.getIntExtra("position", -1);
				int realPosition = imageBeginIndex + position;
				// The returned position is relative to the visible page, so imageBeginIndex is
				// added to get the list index. When the last shown item is removed, imageEndIndex
				// reaches 0 and the host activity is finished.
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
