/*
 * Opens a versioned SQLite database holding two tables with an identical schema, exposed through a
 * lazily created shared instance. Any version change drops both tables and recreates them empty.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper
{
	// Database Info
	private static final int 		DATABASE_VERSION = 3;	
	private static final String 	DATABASE_NAME = "wp.mp3";

	/**
	 * Created on the first getInstance call, using that call's context.
	 */
	private static MySQLiteHelper	mInstance;

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public synchronized static MySQLiteHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MySQLiteHelper(context);
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		Debug.v("*****DB*****OnUpdate");
		// Every column except _id is text, including icheck, which the MyDatas selection strings
		// filter on.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + "wps" + 
				" (_id integer primary key," + "filename" + " text,"
				+ "title" + " text," + "downloads" + " text," + "ratings" + " text," + "category" + " text," + "favorite" + " text," + "icheck" + " text);");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + "feature" + 
				" (_id integer primary key," + "filename" + " text,"
				+ "title" + " text," + "downloads" + " text," + "ratings" + " text," + "category" + " text," + "favorite" + " text," + "icheck" + " text);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Debug.v("*****DB*****OnUpgrade");
		// Upgrading discards all stored rows in both tables before onCreate rebuilds them.
		db.execSQL("DROP TABLE IF EXISTS " + "wps");
		db.execSQL("DROP TABLE IF EXISTS " + "feature");
		onCreate(db);
	}

}
