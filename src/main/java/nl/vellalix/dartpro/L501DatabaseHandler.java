/*
 * Stores finished 501 games in a local SQLite database named L501 that holds one Games table, and
 * reads them back as L501Games objects. SQLiteOpenHelper calls onCreate the first time the
 * database is opened, and calls onUpgrade when DATABASE_VERSION rises above the stored version.
 * Each CRUD method then opens the database through getWritableDatabase or getReadableDatabase.
 * Rows are written by copying each L501Games getter into ContentValues, and read back by cursor
 * index, so the reads depend on the column order fixed in onCreate. The four list methods differ
 * only in their ORDER BY column.
 */
package nl.vellalix.dartpro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class L501DatabaseHandler extends SQLiteOpenHelper {
	 
    // All Static variables
    // Database Version
    public static final int DATABASE_VERSION = 1;
 
    // Database Name
    private static final String DATABASE_NAME = "L501";
 
    // Games table name
    private static final String TABLE_GAMES = "Games";
 
    // Games Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_DATE = "Date";
    private static final String KEY_GAME1 = "Game1";
    private static final String KEY_GAME2 = "Game2";
    private static final String KEY_AVERAGE1 = "Average1";
    private static final String KEY_AVERAGE2 = "Average2";
    private static final String KEY_PLAYER1 = "Player1";
    private static final String KEY_PLAYER2 = "Player2";
    private static final String KEY_LEGS = "Legs";
    private static final String KEY_WINNER = "Winner";	

    public L501DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
 
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order is id, Date, Game1, Game2, Average1, Average2, Player1, Player2, Legs,
        // Winner; the SELECT * readers fetch by index 0 to 9, so inserting or reordering a column
        // here shifts every index. The Date default of Unix time in seconds only applies to
        // inserts that omit Date, and add always supplies it. Averages are stored as TEXT.
        String CREATE_GAMES_TABLE = "CREATE TABLE " + TABLE_GAMES + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_DATE + " INTEGER NOT NULL DEFAULT (strftime('%s','now'))," 
        		+ KEY_GAME1 + " TEXT," + KEY_GAME2 + " TEXT," + KEY_AVERAGE1 + " TEXT," + KEY_AVERAGE2 + " TEXT,"
                + KEY_PLAYER1 + " TEXT," + KEY_PLAYER2 + " TEXT," + KEY_LEGS + " INTEGER," + KEY_WINNER + " TEXT" + ")";
        db.execSQL(CREATE_GAMES_TABLE);
    }
 
    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GAMES);
 
        // Create tables again
        onCreate(db);
    }
    
    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */
    
 
    // Adding new game
    void add(L501Games Game) {
        // The id is left out of the values so AUTOINCREMENT assigns the next key, which never
        // reuses the ids of deleted rows.
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_DATE, Game.getDate()); 
        values.put(KEY_GAME1, Game.getGame1());
        values.put(KEY_GAME2, Game.getGame2());
        values.put(KEY_AVERAGE1, Game.getAverage1());
        values.put(KEY_AVERAGE2, Game.getAverage2());
        values.put(KEY_PLAYER1, Game.getPlayer1());
        values.put(KEY_PLAYER2, Game.getPlayer2());
        values.put(KEY_LEGS, Game.getLegs());
        values.put(KEY_WINNER, Game.getWinner());
 
        
        
        // Inserting Row
        db.insert(TABLE_GAMES, null, values);
        db.close(); // Closing database connection
    }
 
    // Getting single game
    L501Games getGame(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
 
        // Looks up by primary key, so the cursor holds at most one row; callers are expected to
        // pass an id that exists, since the values are read straight after moveToFirst.
        Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID,
                KEY_DATE, KEY_GAME1, KEY_GAME2, KEY_AVERAGE1, KEY_AVERAGE2,
                KEY_PLAYER1, KEY_PLAYER2, KEY_LEGS, KEY_WINNER
                }, 
                KEY_ID + "=?",
                new String[] { String.valueOf(id) }, 
                null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
 
        // The indexes follow the column list passed to query above, which matches the table order:
        // 0 is id and 9 is Winner.
        L501Games Game = new L501Games(Integer.valueOf(cursor.getInt(0)), 
        		Long.valueOf(cursor.getLong(1)), cursor.getString(2),
        		cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
        		cursor.getString(7), Integer.valueOf(cursor.getInt(8)), cursor.getString(9));
        cursor.close();
        // return Game
        return Game;
    }
    
    
  
    /**
     * Returns every game ordered by the stored Date: true gives newest first (DESC), false gives
     * oldest first (ASC). SortOrder is unboxed, so it must not be null. An empty table yields an
     * empty list.
     */
    public List<L501Games> getAllGamesByDate(Boolean SortOrder) {
        List<L501Games> GamesList = new ArrayList<L501Games>();
        // Select All Query
        String selectQuery;
        if (SortOrder) selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_DATE  + " DESC"; 
        else selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_DATE + " ASC";  
     
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // A do/while is used because moveToFirst already placed the cursor on the first row;
            // the body must run before the first moveToNext, or that row would be skipped.
            do {
                L501Games Game = new L501Games();
                Game.setID(cursor.getInt(0));
                Game.setDate(cursor.getLong(1));
                Game.setGame1(cursor.getString(2));
                Game.setGame2(cursor.getString(3));
                Game.setAverage1(cursor.getString(4));
                Game.setAverage2(cursor.getString(5));
                Game.setPlayer1(cursor.getString(6));
                Game.setPlayer2(cursor.getString(7));
                Game.setLegs(cursor.getInt(8));
                Game.setWinner(cursor.getString(9));
                // Adding Game to list
                GamesList.add(Game);
            } while (cursor.moveToNext());
        }
 
        cursor.close();
        // return Game list
        return GamesList;
    }
    
    
    /**
     * Same as getAllGamesByDate, but ordered by the Player1 text. SQLite's default BINARY
     * collation makes the sort case-sensitive, so in ascending order "Zed" comes before "anna".
     */
    public List<L501Games> getAllGamesByPlayer1(Boolean SortOrder) {
        List<L501Games> GamesList = new ArrayList<L501Games>();
        // Select All Query
        String selectQuery;
        if (SortOrder) selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_PLAYER1  + " DESC"; 
        else selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_PLAYER1  + " ASC";  
     
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                L501Games Game = new L501Games();
                Game.setID(cursor.getInt(0));
                Game.setDate(cursor.getLong(1));
                Game.setGame1(cursor.getString(2));
                Game.setGame2(cursor.getString(3));
                Game.setAverage1(cursor.getString(4));
                Game.setAverage2(cursor.getString(5));
                Game.setPlayer1(cursor.getString(6));
                Game.setPlayer2(cursor.getString(7));
                Game.setLegs(cursor.getInt(8));
                Game.setWinner(cursor.getString(9));
                // Adding Game to list
                GamesList.add(Game);
            } while (cursor.moveToNext());
        }
 
        cursor.close();
        // return Game list
        return GamesList;
    }
    
    /**
     * Same as getAllGamesByPlayer1, but sorted on the Player2 column.
     */
    public List<L501Games> getAllGamesByPlayer2(Boolean SortOrder) {
        List<L501Games> GamesList = new ArrayList<L501Games>();
        // Select All Query
        String selectQuery;
        if (SortOrder) selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_PLAYER2  + " DESC"; 
        else selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_PLAYER2  + " ASC";  
     
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                L501Games Game = new L501Games();
                Game.setID(cursor.getInt(0));
                Game.setDate(cursor.getLong(1));
                Game.setGame1(cursor.getString(2));
                Game.setGame2(cursor.getString(3));
                Game.setAverage1(cursor.getString(4));
                Game.setAverage2(cursor.getString(5));
                Game.setPlayer1(cursor.getString(6));
                Game.setPlayer2(cursor.getString(7));
                Game.setLegs(cursor.getInt(8));
                Game.setWinner(cursor.getString(9));
                // Adding Game to list
                GamesList.add(Game);
            } while (cursor.moveToNext());
        }
 
        cursor.close();
        // return Game list
        return GamesList;
    }
    
    
    /**
     * Sorts on the Winner text; games with equal Winner values come back in no defined order
     * relative to each other.
     */
    public List<L501Games> getAllGamesByWinner(Boolean SortOrder) {
        List<L501Games> GamesList = new ArrayList<L501Games>();
        // Select All Query
        String selectQuery;
        if (SortOrder) selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_WINNER  + " DESC"; 
        else selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_WINNER  + " ASC";  
     
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                L501Games Game = new L501Games();
                Game.setID(cursor.getInt(0));
                Game.setDate(cursor.getLong(1));
                Game.setGame1(cursor.getString(2));
                Game.setGame2(cursor.getString(3));
                Game.setAverage1(cursor.getString(4));
                Game.setAverage2(cursor.getString(5));
                Game.setPlayer1(cursor.getString(6));
                Game.setPlayer2(cursor.getString(7));
                Game.setLegs(cursor.getInt(8));
                Game.setWinner(cursor.getString(9));
                // Adding Game to list
                GamesList.add(Game);
            } while (cursor.moveToNext());
        }
 
        cursor.close();
        // return Game list
        return GamesList;
    }
 
    // Updating single game
    public int updateGame(L501Games Game) {
        // Overwrites every non-key column of the row whose id equals Game.getID(), so the object
        // must carry a set ID. Because id is the primary key, the returned count is 1 when that
        // row exists and 0 when it does not.
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_DATE, Game.getDate()); 
        values.put(KEY_GAME1, Game.getGame1());
        values.put(KEY_GAME2, Game.getGame2());
        values.put(KEY_AVERAGE1, Game.getAverage1());
        values.put(KEY_AVERAGE2, Game.getAverage2());
        values.put(KEY_PLAYER1, Game.getPlayer1());
        values.put(KEY_PLAYER2, Game.getPlayer2());
        values.put(KEY_LEGS, Game.getLegs());
        values.put(KEY_WINNER, Game.getWinner());
 
        // updating row
        return db.update(TABLE_GAMES, values, KEY_ID + " = ?",
                new String[] { String.valueOf(Game.getID()) });
    }
 
    // Deleting single game
    public void deleteGame(L501Games Game) {
        // Removes the row that matches the game's id; an id with no matching row deletes nothing
        // and raises no error.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_GAMES, KEY_ID + " = ?",
                new String[] { String.valueOf(Game.getID()) });
        db.close();
    }
 
    // Getting games Count
    public int getGamesCount() {
        // Counts rows by running SELECT * and asking the cursor for its row count; no row data is
        // turned into objects.
        String countQuery = "SELECT  * FROM " + TABLE_GAMES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
      
 
        // return count
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
    
    public Double getGrandAverage() {
    	// Takes AVG over the TEXT column Average1 only; Average2 is not included. SQLite converts
    	// each value to a number, treats text that does not look numeric as 0 and skips NULLs, so
    	// rows "60.5" and "40.5" give 50.5. On an empty table AVG returns NULL.
    	String selectQuery = "SELECT AVG( "+ KEY_AVERAGE1 + ") FROM " + TABLE_GAMES; 
    	
    	SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // An aggregate query without GROUP BY yields exactly one row, so moveToFirst lands on a
        // row even when the table is empty.
        cursor.moveToFirst();
        double average = cursor.getDouble(0);
        cursor.close();
        return average;
    }
    
   
 
}
