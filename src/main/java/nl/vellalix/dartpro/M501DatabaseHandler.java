/*
 * Stores two-player game records in one SQLite table, "Games", and reads them back as M501Games
 * objects. SQLiteOpenHelper calls onCreate the first time the database file is opened and
 * onUpgrade when DATABASE_VERSION goes up; onUpgrade drops and rebuilds the table, so it throws
 * away every stored row. Writes copy each M501Games getter into a ContentValues keyed by column
 * name. Reads take cursor columns by position in the CREATE TABLE order, from index 0 for id to
 * index 9 for Winner. The four list methods differ only in their ORDER BY clause and share the
 * same row-to-object loop.
 */
package nl.vellalix.dartpro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class M501DatabaseHandler extends SQLiteOpenHelper {
    // All Static variables
    // Database Version
    public static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "M501";

    // Games table name
    private static final String TABLE_GAMES = "Games";

    // Games Table Columns names
    private static final String KEY_ID = "id";
    /**
     * Each read method maps cursor columns by index in the order these columns are created, so a
     * new column placed anywhere but after Winner shifts every getXxx(index) call below it.
     */
    private static final String KEY_DATE = "Date";
    private static final String KEY_GAME1 = "Game1";
    private static final String KEY_GAME2 = "Game2";
    private static final String KEY_AVERAGE1 = "Average1";
    private static final String KEY_AVERAGE2 = "Average2";
    private static final String KEY_PLAYER1 = "Player1";
    private static final String KEY_PLAYER2 = "Player2";
    private static final String KEY_LEGS = "Legs";
    private static final String KEY_WINNER = "Winner";

    /**
     * The null CursorFactory selects the default cursor; the database file is opened only on the
     * first getReadableDatabase or getWritableDatabase call.
     */
    public M501DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids of deleted rows from being handed out again. Date defaults to
        // Unix epoch seconds, but that default is used only when an insert leaves out the Date
        // column, and add always supplies it. The averages are TEXT, so the sort methods cast them
        // before comparing.
        String CREATE_GAMES_TABLE = "CREATE TABLE " + TABLE_GAMES + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_DATE + " INTEGER NOT NULL DEFAULT (strftime('%s','now')),"
                + KEY_GAME1 + " TEXT,"
                + KEY_GAME2 + " TEXT,"
                + KEY_AVERAGE1 + " TEXT,"
                + KEY_AVERAGE2 + " TEXT,"
                + KEY_PLAYER1 + " TEXT,"
                + KEY_PLAYER2 + " TEXT,"
                + KEY_LEGS + " INTEGER,"
                + KEY_WINNER + " TEXT" + ")";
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
    void add(M501Games game) {
        // Opens the writable database for a single insert and closes it again.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Each ContentValues key is a column name, so the order of these puts does not matter,
        // unlike the cursor indexes used when reading.
        values.put(KEY_DATE, game.getDate());
        values.put(KEY_GAME1, game.getGame1());
        values.put(KEY_GAME2, game.getGame2());
        values.put(KEY_AVERAGE1, game.getAverage1());
        values.put(KEY_AVERAGE2, game.getAverage2());
        values.put(KEY_PLAYER1, game.getPlayer1());
        values.put(KEY_PLAYER2, game.getPlayer2());
        values.put(KEY_LEGS, game.getLegs());
        values.put(KEY_WINNER, game.getWinner());

        // Inserting Row
        db.insert(TABLE_GAMES, null, values);
        db.close(); // Closing database connection
    }

    // Getting single game
    M501Games getGame(int id) {
        // Looks up one row by primary key, binding the id as a selection argument rather than
        // splicing it into the SQL.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_GAMES, new String[] {
                        KEY_ID,
                        KEY_DATE,
                        KEY_GAME1,
                        KEY_GAME2,
                        KEY_AVERAGE1,
                        KEY_AVERAGE2,
                        KEY_PLAYER1,
                        KEY_PLAYER2,
                        KEY_LEGS,
                        KEY_WINNER
                }, KEY_ID + "=?",
                new String[] {String.valueOf(id)}, null, null, null, null);

        // When no row has this id, moveToFirst leaves the cursor before the first row and the
        // getInt call below throws CursorIndexOutOfBoundsException.
        if (cursor != null)
            cursor.moveToFirst();

        // Indexes 0 to 9 follow the projection array above, which lists the columns in table
        // order.
        M501Games game = new M501Games(
                Integer.valueOf(cursor.getInt(0)),
                Long.valueOf(cursor.getLong(1)),
                cursor.getString(2),
                cursor.getString(3),
                cursor.getString(4),
                cursor.getString(5),
                cursor.getString(6),
                cursor.getString(7),
                Integer.valueOf(cursor.getInt(8)),
                cursor.getString(9)
        );
        cursor.close();
        return game;
    }

    // Getting All Games By Date
    public List<M501Games> getAllGamesByDate(Boolean sortDescending) {

        String selectQuery ;
        List<M501Games> gameList = new ArrayList<>();
        // Select All Query
        if (sortDescending) {
            // Date holds epoch seconds as an INTEGER, so this ordering is chronological;
            // descending puts the newest game first.
            selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_DATE + " DESC";
        } else {
            selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_DATE + " ASC";
        }

        // A null sortDescending fails at the unboxing in the if above, before this line runs.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // Each row becomes a fresh M501Games filled through setters; an empty table skips the
            // loop and returns an empty list.
            do {
                M501Games game = new M501Games();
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

                // Adding game to list
                gameList.add(game);
            } while (cursor.moveToNext());
        }

        cursor.close();

        // return game list
        return gameList;
    }

    // Getting All Games By Player1 Average
    public List<M501Games> getAllGamesByPlayer1(Boolean sortDescending) {

        String selectQuery ;
        List<M501Games> gameList = new ArrayList<>();
        // Select All Query
        if (sortDescending) {
            // Average1 is text that may use a comma as decimal separator. REPLACE turns "45,3"
            // into "45.3" and CAST gives 45.3, so "100,0" ranks above "45,3"; compared as text,
            // "100,0" would come first in ascending order. Text that is not a number casts to 0.0,
            // and NULL sorts first when ascending.
            selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY CAST(REPLACE(" + KEY_AVERAGE1 + ", ',', '.') AS REAL) DESC";
        } else {
            selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY CAST(REPLACE(" + KEY_AVERAGE1 + ", ',', '.') AS REAL) ASC";
        }

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                M501Games game = new M501Games();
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

                // Adding game to list
                gameList.add(game);
            } while (cursor.moveToNext());
        }

        cursor.close();

        // return game list
        return gameList;
    }

    // Getting All Games By Player2 Average
    public List<M501Games> getAllGamesByPlayer2(Boolean sortDescending) {

        String selectQuery ;
        List<M501Games> gameList = new ArrayList<>();
        // Select All Query
        if (sortDescending) {
            // Same numeric conversion as the Player1 query, applied to the Average2 column.
            selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY CAST(REPLACE(" + KEY_AVERAGE2 + ", ',', '.') AS REAL) DESC";
        } else {
            selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY CAST(REPLACE(" + KEY_AVERAGE2 + ", ',', '.') AS REAL) ASC";
        }

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                M501Games game = new M501Games();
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

                // Adding game to list
                gameList.add(game);
            } while (cursor.moveToNext());
        }

        cursor.close();

        // return game list
        return gameList;
    }

    // Getting All Games By Winner
    public List<M501Games> getAllGamesByWinner(Boolean sortDescending) {

        String selectQuery ;
        List<M501Games> gameList = new ArrayList<>();
        // Select All Query
        if (sortDescending) {
            // Winner is compared as text with SQLite's default binary collation, which is
            // case-sensitive, so "Z" sorts before "a" in ascending order.
            selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_WINNER + " DESC";
        } else {
            selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_WINNER + " ASC";
        }

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                M501Games game = new M501Games();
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

                // Adding game to list
                gameList.add(game);
            } while (cursor.moveToNext());
        }

        cursor.close();

        // return game list
        return gameList;
    }

    // Updating single game
    public int updateGame(M501Games game) {
        // Overwrites all nine data columns of the row whose id matches game.getID(). Because id is
        // the primary key, the returned count is 1 on a match and 0 when no row has that id.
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

        // updating row
        return db.update(TABLE_GAMES, values, KEY_ID + " = ?",
                new String[] { String.valueOf(game.getID()) });
    }

    // Deleting single game
    public void deleteGame(M501Games game) {
        // Only getID() of the passed object is used; its other fields do not affect which row is
        // removed.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_GAMES, KEY_ID + " = ?",
                new String[] { String.valueOf(game.getID()) });
        db.close();
    }


    // Getting games Count
    public int getGamesCount() {
        // Counts by loading every row into a cursor and reading its size; an empty table gives 0.
        String countQuery = "SELECT  * FROM " + TABLE_GAMES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();


        // return count
        return count;
    }
    /**
     * Averages only Average1, the player 1 column. Unlike the sort queries, this passes the raw
     * text to AVG without replacing commas. AVG skips NULL values and returns NULL when the table
     * has no rows.
     */
    public Double getGrandAverage() {
        String sqlTotalAverage1 = "SELECT AVG( " + KEY_AVERAGE1 + ") FROM " + TABLE_GAMES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sqlTotalAverage1, null);
        cursor.moveToFirst();
        Double grandAverage = cursor.getDouble(0);
        cursor.close();
        return grandAverage;
    }

}
