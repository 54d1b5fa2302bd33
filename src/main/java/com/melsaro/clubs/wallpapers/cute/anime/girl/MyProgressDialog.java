package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog shown while the remote config loads.
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
	}
}
