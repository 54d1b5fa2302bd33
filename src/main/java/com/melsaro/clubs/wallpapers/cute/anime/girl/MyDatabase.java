/*
 * Reads and writes the wallpaper rows through MySQLiteHelper, after readDBFile has put the seed
 * file from the assets in place. Every count and page query builds a WHERE text and, alongside it,
 * a list of "?" arguments in placeholder order. The text starts from the mode clause chosen by
 * static MyDatas flags, then gets a category or keyword clause. count and query share that text,
 * so a screen's total and its pages agree. Favorites are the rows whose favorite column is
 * non-empty, and they ignore the mode.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The app's wallpaper rows (table wps of MySQLiteHelper). Which rows show follows the mode in
 * MyDatas: review mode shows the rows with icheck 1, the US mode every row with an icheck, the
 * normal mode the rows with icheck 0 or more; bonus rows have a negative icheck.
 */
public class MyDatabase {

	/**
	 * Used for the database path and the assets.
	 */
	Context mContext;
	/**
	 * Opens the connection for every query and write here; close releases it.
	 */
	MySQLiteHelper mHelper;

	public MyDatabase(Context context) {
		mContext = context;
		mHelper = new MySQLiteHelper(context);
	}

	public void close() {
		mHelper.close();
	}

	/**
	 * Installs the seed database from the assets; with aOnlyFirstRun an existing database stays.
	 */
	public void readDBFile(boolean aOnlyFirstRun) {
		// The seed asset and the database file share the helper's database name.
		File dbFile = mContext.getDatabasePath(mHelper.getDatabaseName());
		// Without aOnlyFirstRun, the copy truncates and overwrites an existing file, so local
		// favorites and synced rows are lost.
		if (aOnlyFirstRun && dbFile.exists()) {
			return;
		}
		try {
			// The databases directory may not exist before the first open.
			dbFile.getParentFile().mkdirs();
			InputStream is = mContext.getAssets().open(mHelper.getDatabaseName());
			FileOutputStream fos = new FileOutputStream(dbFile);
			byte[] buffer = new byte[8192];
			int length;
			// The loop stops when read returns -1 at the end of the asset.
			while ((length = is.read(buffer)) > 0) {
				fos.write(buffer, 0, length);
			}
			fos.close();
			is.close();
		} catch (Exception e) {
			// The error is printed and not rethrown, so the caller can't tell whether the copy
			// happened.
			e.printStackTrace();
		}
	}

	public int getTopID() {
		Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT max(_id) FROM wps", null);
		// Returns 0 when the cursor has no row.
		int topID = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return topID;
	}

	/**
	 * A synced row has no icheck of its own and joins the normal rows.
	 */
	public void addWps(MyWP aWP) {
		ContentValues values = new ContentValues();
		// The row keeps the id it came with instead of getting a new one, so getTopID tracks the
		// highest synced id.
		values.put("_id", aWP._id);
		values.put("filename", aWP.filename);
		values.put("title", aWP.title);
		values.put("downloads", aWP.downloads);
		values.put("ratings", aWP.ratings);
		values.put("category", aWP.category);
		values.put("favorite", aWP.favorite);
		values.put("icheck", "" + MyDatas.DEFAULT);
		// An insert that breaks a uniqueness constraint of the table is dropped, not merged, so
		// the stored row and its local favorite stay as they were.
		mHelper.getWritableDatabase().insertWithOnConflict("wps", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * Bonus screens pick only between the two bonus clauses. Other screens get "1" when icheck
	 * filtering is off, then the check clause, which wins over the US flag, then the US or the
	 * done clause.
	 */
	private String getModeSelection(boolean isBonus) {
		if (isBonus) {
			return MyDatas.isShowWPS4USCheck ? MyDatas.DB_SELECT_BONUS_4US : MyDatas.DB_SELECT_BONUS_4ALL;
		}
		if (!MyDatas.QUERY_DB_BY_ICHECK) {
			// SQLite treats "1" as true for every row, and it keeps " AND ..." clauses that are
			// appended later valid SQL.
			return "1";
		}
		if (MyDatas.isShowWPS4Check) {
			return MyDatas.DB_SELECT_4CHECK;
		}
		return MyDatas.isShowWPS4USCheck ? MyDatas.DB_SELECT_4US : MyDatas.DB_SELECT_4DONE;
	}

	private String getCategorySelection(String category, boolean isBonus, ArrayList<String> args) {
		String selection = getModeSelection(isBonus);
		// "All" is the value that means no category filter.
		if (!"All".equals(category)) {
			selection += " AND category = ?";
			// Arguments are added in the same order as their placeholders, which the binding
			// relies on.
			args.add(category);
		}
		return selection;
	}

	/**
	 * Every keyword has to stand in the title or the category.
	 */
	private String getSearchSelection(ArrayList<String> keywords, ArrayList<String> args) {
		String selection = getModeSelection(false);
		for (String keyword : keywords) {
			// Example: keywords "girl" and "moon" append two groups and bind "%girl%", "%girl%",
			// "%moon%", "%moon%". The keyword is bound, not spliced, but any % or _ inside it
			// still acts as a LIKE wildcard.
			selection += " AND (title LIKE ? OR category LIKE ?)";
			args.add("%" + keyword + "%");
			args.add("%" + keyword + "%");
		}
		return selection;
	}

	private int count(String selection, ArrayList<String> args) {
		// Only the argument values are bound; the selection text itself goes straight into the
		// SQL.
		Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT count(*) FROM wps WHERE " + selection,
				args.toArray(new String[0]));
		int counts = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return counts;
	}

	/**
	 * Rows in numeric order of orderBy, count rows from begin on.
	 */
	private ArrayList<MyWP> query(String selection, ArrayList<String> args, String orderBy, String orderRule,
			int begin, int count) {
		ArrayList<MyWP> wps = new ArrayList<MyWP>();
		// orderBy and orderRule are spliced into the SQL, so they must be a column name and ASC or
		// DESC. The cast sorts numeric text by value, so "900" comes before "1000" with DESC. Ties
		// fall back to _id in the same direction, which keeps the page order stable.
		Cursor cursor = mHelper.getReadableDatabase().query("wps", null, selection, args.toArray(new String[0]),
				null, null, "CAST(" + orderBy + " AS INTEGER) " + orderRule + ", _id " + orderRule,
				begin + "," + count);
		while (cursor.moveToNext()) {
			MyWP myWP = new MyWP();
			myWP._id = cursor.getInt(cursor.getColumnIndex("_id"));
			myWP.filename = cursor.getString(cursor.getColumnIndex("filename"));
			myWP.title = cursor.getString(cursor.getColumnIndex("title"));
			myWP.downloads = cursor.getString(cursor.getColumnIndex("downloads"));
			myWP.ratings = cursor.getString(cursor.getColumnIndex("ratings"));
			myWP.category = cursor.getString(cursor.getColumnIndex("category"));
			String favorite = cursor.getString(cursor.getColumnIndex("favorite"));
			// A null favorite becomes "", matching the length(favorite) > 0 test for favorites.
			myWP.favorite = favorite == null ? "" : favorite;
			wps.add(myWP);
		}
		cursor.close();
		return wps;
	}

	public int getCountsByCategory(String category, boolean isBonus) {
		ArrayList<String> args = new ArrayList<String>();
		// The selection builder fills args, so the same list instance must reach count.
		return count(getCategorySelection(category, isBonus, args), args);
	}

	public ArrayList<MyWP> getWpssByCategory(String category, boolean isBonus, String orderBy, String orderRule,
			int begin, int count) {
		ArrayList<String> args = new ArrayList<String>();
		return query(getCategorySelection(category, isBonus, args), args, orderBy, orderRule, begin, count);
	}

	public int getSearchResultCounts(ArrayList<String> keywords) {
		// With no keywords the selection would be the mode clause alone and would count every
		// shown row, so an empty search returns 0 instead.
		if (keywords.isEmpty()) {
			return 0;
		}
		ArrayList<String> args = new ArrayList<String>();
		return count(getSearchSelection(keywords, args), args);
	}

	public ArrayList<MyWP> getWpssBySearch(ArrayList<String> keywords, String orderBy, String orderRule, int begin,
			int count) {
		if (keywords.isEmpty()) {
			return new ArrayList<MyWP>();
		}
		ArrayList<String> args = new ArrayList<String>();
		return query(getSearchSelection(keywords, args), args, orderBy, orderRule, begin, count);
	}

	public int getCountsFavorite() {
		// length of a NULL favorite is NULL, which is not true, so unset rows are excluded; the
		// mode clause is not applied.
		return count("length(favorite) > 0", new ArrayList<String>());
	}

	public ArrayList<MyWP> getWpssByFavorite(String orderBy, String orderRule, int begin, int count) {
		return query("length(favorite) > 0", new ArrayList<String>(), orderBy, orderRule, begin, count);
	}

	public void setFavoriteByFileName(String filename, String favorite) {
		ContentValues values = new ContentValues();
		values.put("favorite", favorite);
		// Every row with this filename is updated; writing "" unmarks it as a favorite.
		mHelper.getWritableDatabase().update("wps", values, "filename = ?", new String[] { filename });
	}

	public void updateAwpsRatings(MyWP aWP) {
		ContentValues values = new ContentValues();
		values.put("ratings", aWP.ratings);
		// Only the ratings column is written, matched by filename; the other fields of aWP are
		// ignored.
		mHelper.getWritableDatabase().update("wps", values, "filename = ?", new String[] { aWP.filename });
	}
}
