/*
 * Stores RTW games in an SQLite table and reads them back as RTWGames objects. The list queries
 * sort by date, average, dart count or bull count, and date-range methods filter both the listing
 * and the overall average. Version 2 of the schema added the Game column, and onUpgrade adds it to
 * older tables without dropping them, so stored games survive the upgrade. Every list method runs
 * one query and maps each row by column position in the same loop, with the order flag picking
 * descending when true. The date-range methods take the end date before the start date.
 */
package nl.vellalix.dartpro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class RTWDatabaseHandler extends SQLiteOpenHelper {
	
	/**
	 * A version-1 database opened with this value runs onUpgrade, which only acts when oldVersion
	 * is below 2.
	 */
	public static final int DATABASE_VERSION = 2;
	
	//Database name
	private static final String DATABASE_NAME = "RTW";
	
	//Table Games
	private static final String TABLE_GAMES = "Games";
	
	//Coloms games
	private static final String KEY_ID = "id";
	private static final String KEY_DATE = "Date";
	private static final String KEY_AVERAGE = "Average";
	private static final String KEY_NTHROWS = "NThrows";
	private static final String KEY_BULL = "Bull";
	private static final String KEY_GAME = "Game";
	
	public RTWDatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Fresh installs get Game in last position, the same place ALTER TABLE ADD COLUMN puts it
		// on upgraded tables, so index 5 reads Game in both cases.
		String CREATE_TABLE_GAMES = "CREATE TABLE " + TABLE_GAMES + "("
				+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_DATE + " INTEGER NOT NULL DEFAULT (strftime('%s','now')),"
				+ KEY_AVERAGE + " TEXT,"
				+ KEY_NTHROWS + " INTEGER,"
				+ KEY_BULL + " INTEGER,"
				+ KEY_GAME + " TEXT)";
		db.execSQL(CREATE_TABLE_GAMES);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The only upgrade step: a version-1 table gains Game, and its existing rows read '0'
		// there through the default.
		if (oldVersion < 2) {
			db.execSQL("ALTER TABLE " + TABLE_GAMES + " ADD COLUMN " + KEY_GAME + " TEXT DEFAULT '0'");
		}
	}
	
	/*
	 * CRUD
	 */
	
	void add(RTWGames game) {
	    // The id column is not written, so AUTOINCREMENT assigns it.
	    SQLiteDatabase db = this.getWritableDatabase();
	    ContentValues values = new ContentValues();
		values.put(KEY_DATE, game.getDate());
	    values.put(KEY_AVERAGE, game.getAverage());
	    values.put(KEY_NTHROWS, game.getNThrows());
	    values.put(KEY_BULL, game.getBull());
	    values.put(KEY_GAME, game.getGame());
	    db.insert(TABLE_GAMES, null, values);
	    // The helper reopens the connection on the next get*Database call.
	    db.close();
	}
	
	RTWGames getGame(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
	    // Looks up the primary key with the id as a bound argument, so at most one row matches.
	    Cursor cursor = db.query(TABLE_GAMES, new String[] {
	    		KEY_ID, KEY_DATE, KEY_AVERAGE, KEY_NTHROWS, KEY_BULL, KEY_GAME }, KEY_ID + "=?",
	            new String[] { String.valueOf(id) }, null, null, null, null);
	    if (cursor != null)
	        cursor.moveToFirst();
	    	// Constructor arguments follow the projection order: id, Date, Average, NThrows, Bull,
	    	// Game.
	    	RTWGames game = new RTWGames(Integer.valueOf(cursor.getInt(0)), Long.valueOf(cursor.getLong(1)), cursor.getString(2), Integer.valueOf(cursor.getInt(3)), Integer.valueOf(cursor.getInt(4)), cursor.getString(5));
	    cursor.close();
	    return game;
	}
	
	public List<RTWGames> getAllGamesByDate(Boolean order) {
		List<RTWGames> gameList = new ArrayList<RTWGames>();
	    String selectQuery;
	    
	    // order is unboxed, so it must not be null; true lists the newest Date first.
	    if (order) {
	    	selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_DATE + " DESC";
	    } else {
	    	selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_DATE + " ASC";
	    }
	 
	    SQLiteDatabase db = this.getWritableDatabase();
	    Cursor cursor = db.rawQuery(selectQuery, null);
	 
	    // An empty result skips the loop and returns an empty list.
	    if (cursor.moveToFirst()) {
	        do {
	            RTWGames game = new RTWGames();
	            game.setID(cursor.getInt(0));
	            game.setDate(cursor.getLong(1));
	            game.setAverage(cursor.getString(2));
	            game.setNThrows(cursor.getInt(3));
	            game.setBull(cursor.getInt(4));
	            game.setGame(cursor.getString(5));
	            gameList.add(game);
	        } while (cursor.moveToNext());
	    }
	    cursor.close();
	    return gameList;
	}
	
	/**
	 * Parameters come end first and start second, but the query tests BETWEEN startDate AND
	 * endDate, which includes both ends. With startDate 100 and endDate 200, rows dated 100
	 * through 200 are kept, and swapping the arguments returns no rows. The Long values are
	 * concatenated into the SQL text, so a null bound becomes SQL null and matches nothing.
	 */
	public List<RTWGames> getAllGamesByDateBetweenDays(Boolean order, Long endDate, Long startDate) {
		List<RTWGames> gameList = new ArrayList<RTWGames>();
	    String selectQuery;
	    
	    if (order) {
	    	selectQuery = "SELECT * FROM " + TABLE_GAMES + " DESC WHERE " + KEY_DATE + " BETWEEN " + startDate + " AND " + endDate + " ORDER BY " + KEY_DATE + " DESC";
	    } else {
	    	selectQuery = "SELECT * FROM " + TABLE_GAMES + " ASC WHERE " + KEY_DATE + " BETWEEN " + startDate + " AND " + endDate + " ORDER BY " + KEY_DATE + " ASC";
	    }
	 
	    SQLiteDatabase db = this.getWritableDatabase();
	    Cursor cursor = db.rawQuery(selectQuery, null);
	 
	    if (cursor.moveToFirst()) {
	        do {
	        	RTWGames game = new RTWGames();
	            game.setID(cursor.getInt(0));
	            game.setDate(cursor.getLong(1));
	            game.setAverage(cursor.getString(2));
	            game.setNThrows(cursor.getInt(3));
	            game.setBull(cursor.getInt(4));
	            game.setGame(cursor.getString(5));
	            gameList.add(game);
	        } while (cursor.moveToNext());
	    }
	    cursor.close();
	    return gameList;
	}
	
	public List<RTWGames> getAllGamesByAverage(Boolean order) {
		List<RTWGames> gameList = new ArrayList<RTWGames>();
	    String selectQuery;
	    
	    if (order) {
	    	// Commas become points before the REAL cast, so '12,5' sorts as 12.5 instead of as
	    	// text.
	    	selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY CAST(REPLACE(" + KEY_AVERAGE + ", ',', '.') AS REAL) DESC";
	    } else {
	    	selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY CAST(REPLACE(" + KEY_AVERAGE + ", ',', '.') AS REAL) ASC";
	    }
	 
	    SQLiteDatabase db = this.getWritableDatabase();
	    Cursor cursor = db.rawQuery(selectQuery, null);
	 
	    if (cursor.moveToFirst()) {
	        do {
	            RTWGames game = new RTWGames();
	            game.setID(cursor.getInt(0));
	            game.setDate(cursor.getLong(1));
	            game.setAverage(cursor.getString(2));
	            game.setNThrows(cursor.getInt(3));
	            game.setBull(cursor.getInt(4));
	            game.setGame(cursor.getString(5));
	            gameList.add(game);
	        } while (cursor.moveToNext());
	    }
	    cursor.close();
	    return gameList;
	}
	
	public List<RTWGames> getAllGamesByDarts(Boolean order) {
		List<RTWGames> gameList = new ArrayList<RTWGames>();
	    String selectQuery;
	    
	    if (order) {
	    	// NThrows is an INTEGER column, so this sorts by value.
	    	selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_NTHROWS + " DESC";
	    } else {
	    	selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_NTHROWS + " ASC";
	    }
	 
	    SQLiteDatabase db = this.getWritableDatabase();
	    Cursor cursor = db.rawQuery(selectQuery, null);
	 
	    if (cursor.moveToFirst()) {
	        do {
	            RTWGames game = new RTWGames();
	            game.setID(cursor.getInt(0));
	            game.setDate(cursor.getLong(1));
	            game.setAverage(cursor.getString(2));
	            game.setNThrows(cursor.getInt(3));
	            game.setBull(cursor.getInt(4));
	            game.setGame(cursor.getString(5));
	            gameList.add(game);
	        } while (cursor.moveToNext());
	    }
	    cursor.close();
	    return gameList;
	}
	
	public List<RTWGames> getAllGamesByBull(Boolean order) {
		List<RTWGames> gameList = new ArrayList<RTWGames>();
	    String selectQuery;
	    
	    if (order) {
	    	// Bull is an INTEGER column, so this also sorts by value.
	    	selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_BULL + " DESC";
	    } else {
	    	selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_BULL + " ASC";
	    }
	 
	    SQLiteDatabase db = this.getWritableDatabase();
	    Cursor cursor = db.rawQuery(selectQuery, null);
	 
	    if (cursor.moveToFirst()) {
	        do {
	            RTWGames game = new RTWGames();
	            game.setID(cursor.getInt(0));
	            game.setDate(cursor.getLong(1));
	            game.setAverage(cursor.getString(2));
	            game.setNThrows(cursor.getInt(3));
	            game.setBull(cursor.getInt(4));
	            game.setGame(cursor.getString(5));
	            gameList.add(game);
	        } while (cursor.moveToNext());
	    }
	    cursor.close();
	    return gameList;
	}
	
	public void deleteGame(RTWGames game) {
	    SQLiteDatabase db = this.getWritableDatabase();
	    // Only the object's ID selects the row; its other fields are ignored.
	    db.delete(TABLE_GAMES, KEY_ID + " = ?",
	            new String[] { String.valueOf(game.getID()) });
	    db.close();
	}
	
	public int getGamesCount() {
	    // Counts by fetching every row and taking the cursor's size.
	    String countQuery = "SELECT  * FROM " + TABLE_GAMES;
	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.rawQuery(countQuery, null);
	    int count = cursor.getCount();
	    cursor.close();
	    return count;
	}
	
	public Double getGrandAverage() {
	    // The comma is swapped for a point before the cast, so a stored '12,5' adds 12.5 to the
	    // average.
	    String countQuery = "SELECT AVG(CAST(REPLACE(" + KEY_AVERAGE + ", ',', '.') AS NUMERIC)) FROM " + TABLE_GAMES;
	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.rawQuery(countQuery, null);
	    // An aggregate always returns one row, even on an empty table.
	    cursor.moveToFirst();
	    Double average = cursor.getDouble(0);
	    cursor.close();
	    return average;
	}
	
	/**
	 * Same average as getGrandAverage, limited to rows whose Date lies between startDate and
	 * endDate inclusive; as in getAllGamesByDateBetweenDays, the end date is the first argument.
	 */
	public Double getGrandAverageBetweenDates(Long endDate, Long startDate) {
	    String countQuery = "SELECT AVG(CAST(REPLACE(" + KEY_AVERAGE + ", ',', '.') AS NUMERIC)) FROM " + TABLE_GAMES + " WHERE " + KEY_DATE + " BETWEEN " + startDate + " AND " + endDate;
	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.rawQuery(countQuery, null);
	    cursor.moveToFirst();
	    Double average = cursor.getDouble(0);
	    cursor.close();
	    return average;
	}
}
