/*
 * Stores the player's best levels, scores and squish counts in one SQLite table and sends new
 * bests to an online leaderboard. Each of recordLevel, recordScore and recordClicks stamps the
 * current time. It then inserts a row while fewer than five rows hold that column, or else
 * overwrites the row with the smallest value when the new value beats it. Rows are addressed by
 * "_id=N" strings from buildKey, which callers pass back as WHERE clauses to isUploaded and
 * markAsUploaded. getTopFiveAchievements walks a column from highest down and collects up to five
 * rows whose upload flag is still 0. The constructor opens the writable database that every other
 * method uses.
 */
package com.velderex.manvsmosquito.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velderex.manvsmosquito.ManVsMosquito;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ScoreDB {

	// Database
	private final String DB_NAME = "MyDB";
	private final int    DB_VERSION = 1;

	// Table name for scores
	private final String TABLE_SCORES = "SCORES";

	// Column fieldnames
	private final String KEY_ROWID = "_id";
	public  final String KEY_LEVEL = "LEVEL";
	public  final String KEY_SCORE = "SCORE";
	public  final String KEY_CLICKS= "CLICKS";
	private final String KEY_DATE = "DATE";
	private final String USER_NAME = "USER_NAME";
	/**
	 * Upload flag column: the record methods write 0, markAsUploaded writes 1, and isUploaded
	 * treats only the value 1 as uploaded.
	 */
	private final String UPLOADED = "UPLOADED";

	// Default name for player name
	private final String DEFAULT = "Default";

	/**
	 * The context is needed by deleteDatabase; mBase supplies getSwarm for leaderboard submits in
	 * the record methods.
	 */
	Context mContext = null;
	ManVsMosquito mBase = null;

	private SQLiteDatabase db;
	/**
	 * Timestamps of the latest recordScore, recordClicks and recordLevel calls, in yyyy-MM-dd
	 * HH:mm:ss form. They are empty until the first such call, and are set even when the value did
	 * not make the list.
	 */
	private String mLastScoreDate;
	private String mLastClickDate;
	private String mLastLevelDate;

	/**
	 * Constructor for database
	 * @param ctx
	 */
	public ScoreDB(Context ctx, ManVsMosquito base)
	{
		mContext = ctx;
		mBase = base;

		MySQLiteOpenHelper myDbHelper = new MySQLiteOpenHelper(ctx);
		// On first use getWritableDatabase creates the file and runs MySQLiteOpenHelper.onCreate;
		// the handle stays open until close().
		db = myDbHelper.getWritableDatabase();
		mLastScoreDate = "";
		mLastClickDate = "";
		mLastLevelDate = "";
	}

	public String getLastScoreDate() {
		return mLastScoreDate;
	}

	public String getLastLevelDate() {
		return mLastLevelDate;
	}

	public String getLastClickDate() {
		return mLastClickDate;
	}

	public void deleteDatabase()
	{
        // Removes the file named by DB_NAME through the context and then drops the context
        // reference; the handle in db is not touched here.
        mContext.deleteDatabase(DB_NAME);
        mContext = null;
	}

	public int getLowValue(String key)
	{
		// SQLite's min() skips NULLs, so only rows that hold this column take part; rows written
		// by the other record methods leave it NULL.
		String columns[] = new String[] {"min(" + key + ")"};
		Cursor cur = db.query(TABLE_SCORES, columns, null, null, null, null, null);
		cur.moveToFirst();
		int value = cur.getInt(0);
		cur.close();
		return value;
	}

	public int getHighValue(String key)
	{
		// max() likewise skips NULLs; only column 0, the maximum, is read back.
		String Query[] = new String[]{"max(" + key + ")", KEY_DATE};
		Cursor cur = db.query(TABLE_SCORES, Query, null, null, null, null, null);
		cur.moveToFirst();
		int value = cur.getInt(0);
		cur.close();
		return value;
	}

	public Map<String, String> getTopFiveAchievements(String achievement)
	{
		String value;
		Map<String, String> achvList = new HashMap<String, String>();
		String key;
		int rowId;
		int count = 0;

		// Rows come back highest first. SQLite sorts NULL lowest, so in this descending order rows
		// lacking the column come last, and the null check below ends the walk where they begin.
		Cursor cur = getSortedByKey(achievement);
		if (null != cur) {
			if (cur.moveToFirst()) {
				do {
					value = cur.getString(cur.getColumnIndex(achievement));
					if (value == null)
						break;
					rowId = cur.getInt(cur.getColumnIndex(KEY_ROWID));

					// Start at top of list and work down until we get 5
					// entries that are NOT uploaded
					key = buildKey(rowId);
					// Uploaded rows are skipped but still passed over, so the result is the five
					// best rows not yet uploaded, not the five best overall. Example: values 90,
					// 80, 70, 60, 50, 40 with 80 uploaded yields 90, 70, 60, 50, 40. A HashMap
					// keeps no order, so the ranking is not carried in the result.
					if (!isUploaded(key)) {
						achvList.put(key, value);
						count++;
					}
				} while ((cur.moveToNext() == true) && (count < 5));
			}
			cur.close();
		} else {
			//should not happen.  Here so found errors sooner
			return null;
		}
		return achvList;
	}

	public boolean isUploaded(String rowSQL)
	{
		// rowSQL is a WHERE clause such as one from buildKey; the UPLOADED value of the first
		// matching row decides the answer.
		boolean retVal = false;
		String arg[] = new String[]{UPLOADED};
		Cursor cur = db.query(TABLE_SCORES, arg, rowSQL, null, null, null, null);

		cur.moveToFirst();
		int uploaded = cur.getInt(0);
		cur.close();
		if (1 == uploaded)
			retVal = true;

		return retVal;
	}

	/**
	 * Builds the WHERE clause as column=value, so Value "LEVEL" with level 4 gives LEVEL=4, and
	 * returns the DATE of the first matching row.
	 */
	public String getDateByValue(String Value, int level)
	{
		String Column[] = new String[]{KEY_DATE};

		Cursor cur = db.query(TABLE_SCORES, Column,
				Value + "=" + level,
				null, null, null, null);

		cur.moveToFirst();
		String date = cur.getString(0);
		cur.close();

		return date;
	}

	/**
	 * Returns an open cursor over the column, DATE and _id, ordered by the column descending; the
	 * caller must close it, as getTopFiveAchievements does.
	 */
	public Cursor getSortedByKey(String Key)
	{
		String Column[] = new String[]{Key, KEY_DATE, KEY_ROWID};

		Cursor cur = db.query(TABLE_SCORES, Column, null,
				null, null, null, Key + " DESC");

		return cur;
	}

	/**
	 * Method to count number of rows
	 */
	public  int countNumLevelEntries() {
		// -1 marks a failed query. count(LEVEL) counts only rows whose LEVEL is not NULL, so score
		// and click rows are excluded.
		int Result = -1;
		Cursor cursor;
		try
		{
			cursor = db.rawQuery("select count(" + KEY_LEVEL + ") from SCORES", null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				Result = cursor.getInt(0);
			}
			cursor.close();
		} catch (SQLException e)
		{
			Log.e("DB Error", e.toString());
			e.printStackTrace();

		}
		return Result;
	}

	/**
	 * Same as countNumLevelEntries, but counts rows with a non-NULL SCORE.
	 */
	public  int countNumScoreEntries() {
		int Result = -1;
		Cursor cursor;
		try
		{
			cursor = db.rawQuery("select count(" + KEY_SCORE + ") from SCORES", null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				Result = cursor.getInt(0);
			}
			cursor.close();
		} catch (SQLException e)
		{
			Log.e("DB Error", e.toString());
			e.printStackTrace();

		}
		return Result;
	}

	/**
	 * Same as countNumLevelEntries, but counts rows with a non-NULL CLICKS.
	 */
	public  int countNumClickEntries() {
		int Result = -1;
		Cursor cursor;
		try
		{
			cursor = db.rawQuery("select count(" + KEY_CLICKS + ") from SCORES", null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				Result = cursor.getInt(0);
			}
			cursor.close();
		} catch (SQLException e)
		{
			Log.e("DB Error", e.toString());
			e.printStackTrace();

		}
		return Result;
	}

	public int getHighLevel()
	{
		return getHighValue(KEY_LEVEL);
	}

	public int getHighScore()
	{
		return getHighValue(KEY_SCORE);
	}

	public int getHighClicks()
	{
		return getHighValue(KEY_CLICKS);
	}

	/**
	 * Returns the _id of the first row whose CLICKS equals the argument, which is bound as a
	 * string parameter. Returns -1 when no row matches or the query throws.
	 */
	public int getClicksRowID(long clicks)
	{
		Cursor cursor;
		int Result = -1;
		try
		{
            String[] columns = new String[]{KEY_ROWID};
			cursor = db.query(TABLE_SCORES, columns, KEY_CLICKS + "=?", new String[]{Long.toString(clicks)}, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				Result = cursor.getInt(0);
			}
			cursor.close();
		} catch (SQLException e)
		{
			Log.e("DB Error", e.toString());
			e.printStackTrace();
		}
		return Result;
	}
	/**
	 * Produces a WHERE clause such as "_id=12" that doubles as the row key handed to callers; a
	 * row id of -1 gives "_id=-1", which no autoincrement id matches.
	 */
	private String buildKey(int rowId)
	{
		return KEY_ROWID + "=" + rowId;
	}
	/**
	 * Chains getScoreRowID and buildKey, so a score not in the table yields "_id=-1".
	 */
	public String getScoreKey(int score)
	{
		int rowId = getScoreRowID(score);
		return buildKey(rowId);

	}
	public String getLevelKey(int level)
	{
		int rowId = getLevelRowID(level);
		return buildKey(rowId);

	}
	public String getClicksKey(int clicks)
	{
		int rowId = getClicksRowID(clicks);
		return buildKey(rowId);

	}
	/**
	 * Same lookup as getClicksRowID, on the SCORE column.
	 */
	public int getScoreRowID(int score)
	{
		Cursor cursor;
		int Result = -1;
		try
		{
			String[] columns = new String[]{KEY_ROWID};
			cursor = db.query(TABLE_SCORES, columns, KEY_SCORE + "=?", new String[]{Integer.toString(score)}, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				Result = cursor.getInt(0);
			}
			cursor.close();
		} catch (SQLException e)
		{
			Log.e("DB Error", e.toString());
			e.printStackTrace();
		}
		return Result;
	}
	/**
	 * Same lookup as getClicksRowID, on the LEVEL column.
	 */
	public int getLevelRowID(int level)
	{
		Cursor cursor;
		int Result = -1;
		try
		{
			String[] columns = new String[]{KEY_ROWID};
			cursor = db.query(TABLE_SCORES, columns, KEY_LEVEL + "=?", new String[]{Integer.toString(level)}, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				Result = cursor.getInt(0);
			}
			cursor.close();
		} catch (SQLException e)
		{
			Log.e("DB Error", e.toString());
			e.printStackTrace();
		}
		return Result;
	}
	/**
	 * Returns the "_id=N" key of the row written, or an empty string when the level did not beat
	 * the lowest stored level.
	 */
	public String recordLevel(int level)
	{
		String rowSQL = "";

		/* Record Level */
		int countNumLevelEntries;
		ContentValues updatedRowInfo = new ContentValues();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentCal = new Date();
        // Set before the decision below, so getLastLevelDate changes even when nothing is written.
        mLastLevelDate = sdf.format(currentCal);

		updatedRowInfo.put(KEY_DATE, mLastLevelDate);
		updatedRowInfo.put(KEY_LEVEL, level);
		// New and overwritten rows both start as not uploaded, so getTopFiveAchievements offers
		// them.
		updatedRowInfo.put(UPLOADED, 0);
		updatedRowInfo.put(USER_NAME, DEFAULT);

		countNumLevelEntries = countNumLevelEntries();
		try
		{
			if (countNumLevelEntries < 5) // Less than five scores in database, then insert
			{
				int rowId;
				// insert returns the new row id as a long, or -1 on error; it is cast to int for
				// buildKey.
				rowId = (int) db.insert(TABLE_SCORES, null, updatedRowInfo);
				rowSQL = buildKey(rowId);
			} else {
				// Here is where we check the newest level against the lowest of the top five in our list
				// If our current level is lower, don't insert.  Otherwise insert it into the list
				int low = getLowValue(KEY_LEVEL);
				// Takes the first row holding the lowest level, so with ties only that one row is
				// replaced.
				int rowId = getLevelRowID(low);
				// Strictly greater: a level equal to the lowest leaves the table unchanged.
				// Example: stored 3, 4, 5, 6, 7 and level 5 overwrites the row holding 3; level 3
				// returns an empty key.
				if (level > low) {
					rowSQL = buildKey(rowId);
					// Overwrites DATE, LEVEL, UPLOADED and USER_NAME in place, so the row keeps
					// its _id and the LEVEL count stays at five.
					db.update(TABLE_SCORES, updatedRowInfo, rowSQL, null);
				}
			}
		} catch (SQLException e)
		{
			Log.e("DB Error", e.toString());
			e.printStackTrace();
		}
		/* Submit to the leaderboard if the entry was recorded */
		if (mBase.getSwarm() != null) {
			// An empty rowSQL means nothing was stored, so only values that entered the list are
			// submitted.
			if (mBase.getSwarm().isLoggedIn() && rowSQL.length() > 0) {
				mBase.getSwarm().submitScoreToLeaderboard(SwarmManager.LEADERBOARDS.HIGH_LEVEL_ID, level);
			}
		}
		return rowSQL;
	}

	/**
	 * Same flow as recordLevel on the SCORE column, submitting to the high-score leaderboard.
	 */
	public String recordScore(int score)
	{
		String rowSQL = "";

		/* Record score */
		int countNumScoreEntries;
		ContentValues updatedRowInfo = new ContentValues();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentCal = new Date();
        mLastScoreDate = sdf.format(currentCal);

		updatedRowInfo.put(KEY_DATE, mLastScoreDate);
		updatedRowInfo.put(KEY_SCORE, score);
		updatedRowInfo.put(UPLOADED, 0);
		updatedRowInfo.put(USER_NAME, DEFAULT);

		countNumScoreEntries = countNumScoreEntries();
		try
		{
			if (countNumScoreEntries < 5) // Less than five scores in database, then insert
			{
				int rowId;
				rowId = (int) db.insert(TABLE_SCORES, null, updatedRowInfo);
				rowSQL = buildKey(rowId);
			} else {
				// Here is where we check the newest score against the lowest of the top five in our list
				// If our current score is lower, don't insert.  Otherwise insert it into the list
				int low = getLowValue(KEY_SCORE);
				// Example: stored scores 100, 250, 300, 400, 500 and a new 260 overwrites the row
				// holding 100; a new 100 is not stored.
				int rowId = getScoreRowID(low);
				if (score > low) {
					rowSQL = buildKey(rowId);
					db.update(TABLE_SCORES, updatedRowInfo, rowSQL, null);
				}
			}
		} catch (SQLException e)
		{
			Log.e("DB Error", e.toString());
			e.printStackTrace();
		}
		/* Submit to the leaderboard if the entry was recorded */
		if (mBase.getSwarm() != null) {
			if (mBase.getSwarm().isLoggedIn() && rowSQL.length() > 0) {
				mBase.getSwarm().submitScoreToLeaderboard(SwarmManager.LEADERBOARDS.HIGH_SCORE_ID, score);
			}
		}
		return rowSQL;
	}

	/**
	 * Same flow as recordLevel on the CLICKS column, submitting to the squish leaderboard.
	 */
	public String recordClicks(int clicks)
	{
		String rowSQL = "";

		/* Record clicks */
		int countNumClickEntries;
		ContentValues updatedRowInfo = new ContentValues();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentCal = new Date();
        mLastClickDate = sdf.format(currentCal);
		updatedRowInfo.put(KEY_DATE, mLastClickDate);
		updatedRowInfo.put(KEY_CLICKS, clicks);
		updatedRowInfo.put(UPLOADED, 0);
		updatedRowInfo.put(USER_NAME, DEFAULT);

		countNumClickEntries = countNumClickEntries();
		try
		{
			if (countNumClickEntries < 5) // Less than five entries in database, then insert
			{
				int rowId;
				rowId = (int) db.insert(TABLE_SCORES, null, updatedRowInfo);
				rowSQL = buildKey(rowId);
			} else {
				// Here is where we check the newest clicks against the lowest of the top five in our list
				// If our current clicks are lower, don't insert.  Otherwise insert it into the list
				long low = getLowValue(KEY_CLICKS);
				// low is a long to match getClicksRowID's parameter; in the comparison below,
				// clicks is widened to long.
				int rowId = getClicksRowID(low);
				if (clicks > low) {
					rowSQL = buildKey(rowId);
					db.update(TABLE_SCORES, updatedRowInfo, rowSQL, null);
				}
			}
		} catch (SQLException e)
		{
			Log.e("DB Error", e.toString());
			e.printStackTrace();
		}
		/* Submit to the leaderboard if the entry was recorded */
		if (mBase.getSwarm() != null) {
			if (mBase.getSwarm().isLoggedIn() && rowSQL.length() > 0) {
				mBase.getSwarm().submitScoreToLeaderboard(SwarmManager.LEADERBOARDS.HIGH_SQUISH_ID, clicks);
			}
		}

		return rowSQL;
	}

	/**
	 * key is a WHERE clause, normally from buildKey or getTopFiveAchievements. Every matching row
	 * gets UPLOADED=1, and a failed update is logged, not thrown.
	 */
	public void markAsUploaded(String key)
	{
		ContentValues updatedRowInfo = new ContentValues();
		updatedRowInfo.put(UPLOADED, Integer.valueOf(1));

		try
		{
			db.update(TABLE_SCORES, updatedRowInfo, key,
					null);
		} catch (SQLException e)
		{
			Log.e("DB Error", e.toString());
			e.printStackTrace();

		}
	}

	/**
	 * Close the database
	 */
	public void close() {
		db.close();
	}

	/**
	 * Opens DB_NAME at DB_VERSION; SQLiteOpenHelper calls onCreate only when the database file
	 * does not yet exist.
	 */
	private class MySQLiteOpenHelper extends SQLiteOpenHelper {
		public MySQLiteOpenHelper(Context context) {
			 super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// One table serves all three kinds. Each record method fills only one of LEVEL, SCORE
			// or CLICKS and leaves the others NULL, which is why the count, min and max queries
			// work per column.
			String newTableQueryString = "create table " + TABLE_SCORES + " ("
					+ KEY_ROWID + " integer primary key autoincrement not null," +
					KEY_LEVEL + " int," +
					KEY_SCORE + " int," +
					KEY_CLICKS + " int," +
					KEY_DATE + " text," +
					USER_NAME + " text," +
					UPLOADED + " int" + ");";
			db.execSQL(newTableQueryString);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}
}
