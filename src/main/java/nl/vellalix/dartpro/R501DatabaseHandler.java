/*
 * Stores finished R501 games in one SQLite table and reads them back as R501Games objects. The
 * helper creates the Games table on first open and rebuilds it empty on any version change. add
 * and updateGame copy every field of an R501Games into a ContentValues, and each list query maps
 * rows back to objects by column position. The list queries share the same row-to-object loop and
 * differ only in their ORDER BY clause, where the order flag picks descending when true. Averages
 * are kept as text, so numeric sorting converts them inside the SQL.
 */
package nl.vellalix.dartpro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper calls onCreate when the database file does not exist yet, and onUpgrade when
 * the stored version is lower than DATABASE_VERSION.
 */
public class R501DatabaseHandler extends SQLiteOpenHelper {
	
	/**
	 * Passed to the helper on construction; raising it runs onUpgrade, which here discards every
	 * stored game.
	 */
	public static final int DATABASE_VERSION = 1;
	
	//Database name
	private static final String DATABASE_NAME = "R501";
	
	//Table Games
	private static final String TABLE_GAMES = "Games";
	
	//Coloms games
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
	
	public R501DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// This column order fixes the cursor indexes 0 to 9 used by every read method, so a new
		// column placed anywhere but the end would shift those reads. Date defaults to the current
		// Unix time in seconds when an insert leaves it out.
		String CREATE_TABLE_GAMES = "CREATE TABLE " + TABLE_GAMES
				+ "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_DATE + " INTEGER NOT NULL DEFAULT (strftime('%s','now'))," + KEY_GAME1 + " TEXT," + KEY_GAME2 + " TEXT,"
				+ KEY_AVERAGE1 + " TEXT," + KEY_AVERAGE2 + " TEXT,"
				+ KEY_PLAYER1 + " TEXT," + KEY_PLAYER2 + " TEXT," + KEY_LEGS + " INTEGER," + KEY_WINNER + " TEXT)";
		db.execSQL(CREATE_TABLE_GAMES);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops and recreates instead of migrating, so any upgrade loses all rows; oldVersion and
		// newVersion are not consulted.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GAMES);
		onCreate(db);
	}
	
	/*
	 * CRUD
	 */
	
	void add(R501Games game) {
		// The id column is not written, so SQLite assigns the next AUTOINCREMENT value; the passed
		// object is not given that new ID.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_DATE, game.getDate());
		values.put(KEY_GAME1, game.getGame1());
		values.put(KEY_GAME2, game.getGame2());
		values.put(KEY_AVERAGE1, game.getAverage1());
		values.put(KEY_AVERAGE2, game.getAverage2());
		values.put(KEY_PLAYER1, game.getPlayer1());
		values.put(KEY_PLAYER2, game.getPlayer2());
		values.put(KEY_LEGS, game.getLegs());
		values.put(KEY_WINNER, game.getWinner());
		db.insert(TABLE_GAMES, null, values);
		// Closing is allowed because the helper reopens the connection on the next
		// getWritableDatabase or getReadableDatabase call.
		db.close();
	}
	
	R501Games getGame(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		// Matches on the primary key with the id as a bound argument, so at most one row is
		// returned.
		Cursor cursor = db.query(TABLE_GAMES, new String[] {
					KEY_ID, KEY_DATE, KEY_GAME1, KEY_GAME2, KEY_AVERAGE1, KEY_AVERAGE2,
					KEY_PLAYER1, KEY_PLAYER2 , KEY_LEGS, KEY_WINNER },
					KEY_ID + "=?", new String[] {
					String.valueOf(id)
					}, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		// Indexes follow the projection above: 0 id, 1 Date, 2 and 3 the games, 4 and 5 the
		// averages, 6 and 7 the players, 8 Legs, 9 Winner.
		R501Games game = new R501Games(Integer.valueOf(cursor.getInt(0)), Long.valueOf(cursor.getLong(1)), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.valueOf(cursor.getInt(8)), cursor.getString(9));
		cursor.close();
		return game;
	}
	
	public List<R501Games> getAllGamesByDate(Boolean order) {
		List<R501Games> gameList = new ArrayList<R501Games>();
		String selectQuery = "";
		// order is unboxed here, so it must not be null; true lists the newest Date first.
		if (order) {
			selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_DATE + " DESC";
		} else {
			selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_DATE + " ASC";
		}
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// moveToFirst returns false on an empty result, so the loop is skipped and an empty list
		// is returned.
		if (cursor.moveToFirst()) {
			do {
				R501Games game = new R501Games();
				// SELECT * yields columns in table order, so these indexes match the CREATE TABLE
				// statement in onCreate.
				game.setID(cursor.getInt(0));
				game.setDate(cursor.getLong(1));
				game.setGame1(cursor.getString(2));
				game.setGame2(cursor.getString(3));
				game.setAverage1(cursor.getString(4));
				game.setAverage2(cursor.getString(5));
				game.setPlayer1(cursor.getString(6));
				game.setPlayer2(cursor.getString(7));
				game.setLegs(cursor.getInt(8));
				game.setWinner(cursor.getString(9));
				gameList.add(game);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return gameList;
	}
	
	public List<R501Games> getAllGamesByPlayer1(Boolean order) {
		List<R501Games> gameList = new ArrayList<R501Games>();
		String selectQuery = "";
		if (order) {
			// Average1 is text that may hold a comma as decimal separator; replacing it and
			// casting to REAL sorts by value, so '45,5' becomes 45.5 and ranks above '9,0' (9.0),
			// while plain text order would put '9,0' first.
			selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY CAST(REPLACE(" + KEY_AVERAGE1 + ", ',', '.') AS REAL) DESC";
		} else {
			selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY CAST(REPLACE(" + KEY_AVERAGE1 + ", ',', '.') AS REAL) ASC";
		}
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				R501Games game = new R501Games();
				game.setID(cursor.getInt(0));
				game.setDate(cursor.getLong(1));
				game.setGame1(cursor.getString(2));
				game.setGame2(cursor.getString(3));
				game.setAverage1(cursor.getString(4));
				game.setAverage2(cursor.getString(5));
				game.setPlayer1(cursor.getString(6));
				game.setPlayer2(cursor.getString(7));
				game.setLegs(cursor.getInt(8));
				game.setWinner(cursor.getString(9));
				gameList.add(game);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return gameList;
	}
	
	public List<R501Games> getAllGamesByPlayer2(Boolean order) {
		List<R501Games> gameList = new ArrayList<R501Games>();
		String selectQuery = "";
		if (order) {
			// Same comma-to-point conversion and numeric sort as the Player1 query, applied to
			// Average2.
			selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY CAST(REPLACE(" + KEY_AVERAGE2 + ", ',', '.') AS REAL) DESC";
		} else {
			selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY CAST(REPLACE(" + KEY_AVERAGE2 + ", ',', '.') AS REAL) ASC";
		}
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				R501Games game = new R501Games();
				game.setID(cursor.getInt(0));
				game.setDate(cursor.getLong(1));
				game.setGame1(cursor.getString(2));
				game.setGame2(cursor.getString(3));
				game.setAverage1(cursor.getString(4));
				game.setAverage2(cursor.getString(5));
				game.setPlayer1(cursor.getString(6));
				game.setPlayer2(cursor.getString(7));
				game.setLegs(cursor.getInt(8));
				game.setWinner(cursor.getString(9));
				gameList.add(game);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return gameList;
	}
	
	public List<R501Games> getAllGamesByWinner(Boolean order) {
		List<R501Games> gameList = new ArrayList<R501Games>();
		String selectQuery = "";
		if (order) {
			// Winner is a TEXT column, so this orders by string comparison.
			selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_WINNER + " DESC";
		} else {
			selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_WINNER + " ASC";
		}
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				R501Games game = new R501Games();
				game.setID(cursor.getInt(0));
				game.setDate(cursor.getLong(1));
				game.setGame1(cursor.getString(2));
				game.setGame2(cursor.getString(3));
				game.setAverage1(cursor.getString(4));
				game.setAverage2(cursor.getString(5));
				game.setPlayer1(cursor.getString(6));
				game.setPlayer2(cursor.getString(7));
				game.setLegs(cursor.getInt(8));
				game.setWinner(cursor.getString(9));
				gameList.add(game);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return gameList;
	}
	
	/**
	 * Rewrites every column except id in the row whose id equals game.getID(), returning the
	 * number of rows changed: 1 when that id exists, 0 otherwise. The game must already carry an
	 * ID, because getID unboxes it.
	 */
	public int updateGame(R501Games game) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_DATE, game.getDate());
		values.put(KEY_GAME1, game.getGame1());
		values.put(KEY_GAME2, game.getGame2());
		values.put(KEY_AVERAGE1, game.getAverage1());
		values.put(KEY_AVERAGE2, game.getAverage2());
		values.put(KEY_PLAYER1, game.getPlayer1());
		values.put(KEY_PLAYER2, game.getPlayer2());
		values.put(KEY_LEGS, game.getLegs());
		values.put(KEY_WINNER, game.getWinner());
		return db.update(TABLE_GAMES, values, KEY_ID + " = ?", new String[] {
				String.valueOf(game.getID())
				});
	}
	
	/**
	 * Only the object's ID is used to find the row; its other fields are ignored.
	 */
	public void deleteGame(R501Games game) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_GAMES, KEY_ID + " = ?", new String[] {
				String.valueOf(game.getID())
				});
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
		// Averages Average1 across all rows; Average2 is not part of this result.
		String countQuery = "SELECT AVG( " + KEY_AVERAGE1 + ") FROM " + TABLE_GAMES;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		// An aggregate query always returns exactly one row, even on an empty table, so the return
		// value of moveToFirst is not checked.
		cursor.moveToFirst();
		double average = cursor.getDouble(0);
		cursor.close();
		return average;
	}
	
}
