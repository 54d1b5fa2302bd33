package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The categories grid of ActivityMain's drawer, declared in activity_main.
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
