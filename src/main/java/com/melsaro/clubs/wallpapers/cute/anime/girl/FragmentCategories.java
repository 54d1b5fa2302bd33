/*
 * Shows the wallpaper categories as a grid of icon-and-title cells read from ActivityCategories'
 * static arrays. getLayoutInfo computes the cell size from the screen width before the view is
 * inflated, and the adapter applies that size to every newly inflated cell. Tapping a cell stores
 * the category's title string in MyDatas.global_current_category and then starts
 * ActivityTabMainCategory, which is left to read that shared value.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FragmentCategories extends FragmentBase{
	GridView mCategoriesGrid;
	int relativeLayoutWidth;
	int relativeLayoutHeight;
	MyGridAdapter myGridAdapter = new MyGridAdapter();

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	        // The stored value is the title string from categoryTitles, not the resource ID the
	        // grid displays, so this range check guards that array.
	        if(position >= 0 && position < ActivityCategories.categoryTitles.length){
				String categoryName = ActivityCategories.categoryTitles[position];//not ResourceIDs
				if(categoryName != null){
					MyDatas.global_current_category = categoryName;
					Intent intent = new Intent(getActivity(),ActivityTabMainCategory.class);
					startActivity(intent);
				}
			}
		}
	};

    public static FragmentCategories newInstance() {
		FragmentCategories fragmentCategories = new FragmentCategories();
		fragmentCategories.setFacebookBannerID("");
		return fragmentCategories;
    }

	@Override
	public void onAttach(Context context) {
		// The sort fields are set before super.onAttach, so they already hold these values while
		// it runs.
		orderBy = "ratings";
		orderRule = "DESC";
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// This must run before the adapter is attached, because getView reads relativeLayoutWidth
		// and relativeLayoutHeight when it inflates each cell.
		getLayoutInfo();
		mRootView = inflater.inflate(R.layout.cotent_fragment_categories,container,false);
		mCategoriesGrid = (GridView)mRootView.findViewById(R.id.categories_grid);
		mCategoriesGrid.setAdapter(myGridAdapter);
		mCategoriesGrid.setOnItemClickListener(mOnItemClickListener);
        return mRootView;
	}
	
	public void getLayoutInfo() {
		float totalSpaceDIP = 32;
		float categoryTitleHeightDIP = 25;

		// Each cell gets a third of the screen width left after 32dip of spacing; the image is
		// square and the cell adds 25dip for the title. For example, on a 1080px screen where
		// dip2px gives 96 for 32dip and 75 for 25dip, the width is (1080 - 96) / 3 = 328 and the
		// height is 328 + 75 = 403.
		relativeLayoutWidth = (ActivityBase.screenWidthPIX - ActivityBase.dip2px(getActivity(),totalSpaceDIP) )/3;
		relativeLayoutHeight =  relativeLayoutWidth + ActivityBase.dip2px(getActivity(), categoryTitleHeightDIP);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Nothing is read from the database here, because the grid's data are static arrays; the
	 * method only asks the base handler to post a view update.
	 */
	public void loadDBDatasTask() {
		myBaseViewHandler.setMsgUpdateViews();
	}

	protected void updateViews() {
		if(myGridAdapter != null){
			myGridAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The count comes from categoryTitlesIDs, but getView also indexes categoryIcons at the same
	 * position, so categoryIcons must be at least as long.
	 */
	class MyGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return ActivityCategories.categoryTitlesIDs.length;
		}
		@Override
		public Object getItem(int position) {
			if(position >= 0 && position < ActivityCategories.categoryTitlesIDs.length){
				return ActivityCategories.categoryTitlesIDs[position];
			}else{
				return null;
			}
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Only a newly inflated cell is sized and has its views cached in the tag; a recycled
			// cell keeps the size it was given then.
			if(convertView == null){
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_fragment_categories_grid, parent,false);
				viewHolder = new ViewHolder();
				viewHolder.categoryLayout = (RelativeLayout)convertView.findViewById(R.id.category_layout_fragment);
				ViewGroup.LayoutParams layoutParams = viewHolder.categoryLayout.getLayoutParams();
				layoutParams.width = relativeLayoutWidth;
				layoutParams.height = relativeLayoutHeight;
				viewHolder.categoryLayout.setLayoutParams(layoutParams);
				viewHolder.categoryImage = (ImageView)convertView.findViewById(R.id.category_image);
				ViewGroup.LayoutParams layoutParamsImage = viewHolder.categoryImage.getLayoutParams();
				layoutParamsImage.width = relativeLayoutWidth;
				layoutParamsImage.height = relativeLayoutWidth;
				viewHolder.categoryImage.setLayoutParams(layoutParamsImage);
				viewHolder.categoryTxt = (TextView)convertView.findViewById(R.id.category_title);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			// Binding runs for both new and recycled cells, so a reused cell always shows the icon
			// and title of its current position.
			if(viewHolder != null){
				int imageID =  ActivityCategories.categoryIcons[position];
				int titleID =  ActivityCategories.categoryTitlesIDs[position];
				viewHolder.categoryImage.setImageResource(imageID);
				viewHolder.categoryTxt.setText(getString(titleID ));
			}
			return convertView;
		}
		class ViewHolder{
			RelativeLayout categoryLayout;
			ImageView categoryImage;
			TextView categoryTxt;
		}
	}

}
