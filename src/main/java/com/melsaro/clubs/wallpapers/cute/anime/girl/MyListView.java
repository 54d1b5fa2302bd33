package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The categories list of ActivityCategories, declared in activity_categories.
 */
public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
