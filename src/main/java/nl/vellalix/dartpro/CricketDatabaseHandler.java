/*
 * Stores finished cricket dart games as rows of one SQLite table and reads them back as
 * CricketGames objects. SQLiteOpenHelper calls onCreate the first time the database is opened and
 * onUpgrade when DATABASE_VERSION rises. Every other method opens the database through
 * getReadableDatabase or getWritableDatabase. The four sorted list methods share one row-to-object
 * mapping that relies on the table's column order, while getTopMPR and the aggregate methods read
 * only the columns they select. MPR is kept as text, so any sort or average on it first turns a
 * comma into a dot and casts the result to REAL.
 */
package nl.vellalix.dartpro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class CricketDatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    public static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "Cricket";

    // Games table name
    private static final String TABLE_GAMES = "Games";

    // Games Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_DATE = "Date";
    private static final String KEY_GAME = "Game";
    private static final String KEY_MPR = "MPR";
    private static final String KEY_EXTRAMARKS = "ExtraMarks";
    private static final String KEY_THROWS = "Throws";

    public CricketDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here sets the indices that the SELECT * readers use: id 0, Date 1, Game
        // 2, MPR 3, ExtraMarks 4, Throws 5. Date defaults to the current Unix time in seconds, but
        // add always supplies a Date, so the default only fills rows inserted without that column.
        // AUTOINCREMENT keeps the ids of deleted rows from being handed out again.
        String CREATE_GAMES_TABLE = "CREATE TABLE " + TABLE_GAMES + "("
                + KEY_ID 	    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_DATE 	    + " INTEGER NOT NULL DEFAULT (strftime('%s','now')),"
                + KEY_GAME 	    + " TEXT,"
                + KEY_MPR 	    + " TEXT,"
                + KEY_EXTRAMARKS  + " INTEGER,"
                + KEY_THROWS      + " INTEGER)";
        db.execSQL(CREATE_GAMES_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GAMES);
        // Create table again
        onCreate(db);
    }

    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    // Adding new game
    void add(CricketGames game) {
        // No id is put, so SQLite assigns the next AUTOINCREMENT value and any _ID already on the
        // game is ignored; the new row id that insert returns is discarded.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_DATE, game.getDate());
        values.put(KEY_GAME, game.getGame());
        values.put(KEY_MPR, game.getMPR());
        values.put(KEY_EXTRAMARKS, game.getExtraMarks());
        values.put(KEY_THROWS, game.getThrows());

        // Inserting Row
        db.insert(TABLE_GAMES, null, values);
        db.close(); // Closing database connection
    }

    // Getting single game
    CricketGames getGame(int id) {
        // Looks up one row by primary key, with the id bound as a query parameter rather than
        // written into the SQL.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID, KEY_DATE, KEY_GAME, KEY_MPR, KEY_EXTRAMARKS, KEY_THROWS },
                KEY_ID + "=?", new String[] {String.valueOf(id) }, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();
        // Column indices 0 to 5 follow the column order in onCreate.
        CricketGames game = new CricketGames(
                Integer.valueOf(cursor.getInt(0)),
                Long.valueOf(cursor.getLong(1)),
                cursor.getString(2),
                cursor.getString(3),
                Integer.valueOf(cursor.getInt(4)),
                Integer.valueOf(cursor.getInt(5))
        );
        cursor.close();

        return game;
    }

    // Get All Games
    public List<CricketGames> getAllGamesByDate(Boolean desc) {

        // An empty table gives an empty list, because moveToFirst returns false and the loop is
        // skipped.
        List<CricketGames> gameList = new ArrayList<CricketGames>();

        // Select All Query
        String selectQuery;
        // With desc true the newest Date comes first.
        if (desc) selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_DATE + " DESC";
        else selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_DATE + " ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Each row gets a fresh object, and every field is read by index, so reordering
                // the columns in onCreate would shift every value read here.
                CricketGames game = new CricketGames();
                game.setID(cursor.getInt(0));
                game.setDate(cursor.getLong(1));
                game.setGame(cursor.getString(2));
                game.setMPR(cursor.getString(3));
                game.setExtraMarks(cursor.getInt(4));
                game.setThrows(cursor.getInt(5));

                // Adding game to list
                gameList.add(game);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return game list
        return gameList;
    }

    // Get All Games
    public List<CricketGames> getAllGamesByMPR(Boolean desc) {

        List<CricketGames> gameList = new ArrayList<CricketGames>();

        // Select All Query
        String selectQuery;
        // MPR is TEXT, so a plain ORDER BY would compare strings and put "10.00" before "9.50".
        // REPLACE turns a comma decimal such as "3,25" into "3.25", so the cast yields 3.25 rather
        // than stopping at the comma and giving 3.
        if (desc) selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY CAST(REPLACE(" + KEY_MPR + ", ',' , '.') AS REAL) DESC";
        else selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY CAST(REPLACE(" + KEY_MPR + ", ',' , '.') AS REAL) ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                CricketGames game = new CricketGames();
                game.setID(cursor.getInt(0));
                game.setDate(cursor.getLong(1));
                game.setGame(cursor.getString(2));
                game.setMPR(cursor.getString(3));
                game.setExtraMarks(cursor.getInt(4));
                game.setThrows(cursor.getInt(5));

                // Adding game to list
                gameList.add(game);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return game list
        return gameList;
    }

    // Get All Games
    public List<CricketGames> getAllGamesByExtraMarks(Boolean desc) {

        List<CricketGames> gameList = new ArrayList<CricketGames>();

        // Select All Query
        String selectQuery;
        // ExtraMarks is an INTEGER column, so it sorts numerically without a cast.
        if (desc) selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_EXTRAMARKS + " DESC";
        else selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_EXTRAMARKS + " ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                CricketGames game = new CricketGames();
                game.setID(cursor.getInt(0));
                game.setDate(cursor.getLong(1));
                game.setGame(cursor.getString(2));
                game.setMPR(cursor.getString(3));
                game.setExtraMarks(cursor.getInt(4));
                game.setThrows(cursor.getInt(5));

                // Adding game to list
                gameList.add(game);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return game list
        return gameList;
    }

    // Get All Games
    public List<CricketGames> getAllGamesByDartsUsed(Boolean desc) {

        List<CricketGames> gameList = new ArrayList<CricketGames>();

        // Select All Query
        String selectQuery;
        // Sorts on the Throws column.
        if (desc) selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_THROWS + " DESC";
        else selectQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_THROWS + " ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                CricketGames game = new CricketGames();
                game.setID(cursor.getInt(0));
                game.setDate(cursor.getLong(1));
                game.setGame(cursor.getString(2));
                game.setMPR(cursor.getString(3));
                game.setExtraMarks(cursor.getInt(4));
                game.setThrows(cursor.getInt(5));

                // Adding game to list
                gameList.add(game);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return game list
        return gameList;
    }

    // Get date and MPR of all games, highest MPR first
    public List<CricketGames> getTopMPR() {

        // Only Date and MPR are selected, so index 0 here is Date, and the returned objects leave
        // id, game, extra marks and throws null.
        List<CricketGames> gameList = new ArrayList<CricketGames>();

        // Select All Query
        String selectQuery = "SELECT " + KEY_DATE + ", " + KEY_MPR + " FROM " + TABLE_GAMES + " ORDER BY CAST(REPLACE(" + KEY_MPR + ", ',' , '.') AS REAL) DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                CricketGames game = new CricketGames();
                game.setDate(cursor.getLong(0));
                game.setMPR(cursor.getString(1));

                // Adding game to list
                gameList.add(game);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return game list
        return gameList;
    }

    // Updating single game
    public int updateGame(CricketGames game) {
        // Rewrites all five data columns of the row whose id equals game.getID(). Because id is
        // the primary key, the returned count is 1 when that row exists and 0 otherwise.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DATE, game.getDate());
        values.put(KEY_GAME, game.getGame());
        values.put(KEY_MPR, game.getMPR());
        values.put(KEY_EXTRAMARKS, game.getExtraMarks());
        values.put(KEY_THROWS, game.getThrows());

        // updating row
        return db.update(TABLE_GAMES, values, KEY_ID + " = ?",
                new String[] { String.valueOf(game.getID()) });
    }

    // Deleting single game
    public void deleteGame(CricketGames game) {
        // Only the id of the passed object is used; its other fields are ignored, and an id with
        // no row deletes nothing.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_GAMES, KEY_ID + " = ?",
                new String[] { String.valueOf(game.getID()) });
        db.close();
    }

    // Getting games Count
    public int getGamesCount() {
        int count;
        // Counts by fetching every row and taking the cursor's row count.
        String countQuery = "SELECT  * FROM " + TABLE_GAMES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        count = cursor.getCount();
        cursor.close();
        return count;
    }

    public Double getGrandMPRBetweenDates(Long startDate, Long endDate) {
        double avg;
        // BETWEEN is inclusive and takes its lower bound first, so a row matches only when endDate
        // <= Date <= startDate. For example, endDate 100 and startDate 200 match Dates 100 through
        // 200, while the same values swapped match nothing.
        String avgQuery = "SELECT AVG(CAST(REPLACE(" + KEY_MPR + ", ',' , '.') AS REAL)) FROM " + TABLE_GAMES + " WHERE " + KEY_DATE + " BETWEEN " + endDate + " AND " + startDate ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(avgQuery, null);
        // An aggregate without GROUP BY always returns exactly one row, so moveToFirst succeeds
        // even when no game matches, though AVG is then NULL.
        cursor.moveToFirst();
        avg = cursor.getDouble(0);
        cursor.close();
        return avg;

    }

    public Double getGrandMPR() {
        double avg;
        // Uses the same comma-to-dot conversion as the sorts, so stored values "3,00" and "4,00"
        // average to 3.5.
        String avgQuery = "SELECT AVG(CAST(REPLACE(" + KEY_MPR + ", ',' , '.') AS REAL)) FROM " + TABLE_GAMES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(avgQuery, null);
        cursor.moveToFirst();
        avg = cursor.getDouble(0);
        cursor.close();
        return avg;

    }

    public int getTotalThrows() {
        // Like AVG, SUM returns a single row, which is NULL when the table has no games.
        String sumQuery = "SELECT SUM( " + KEY_THROWS + ") FROM " + TABLE_GAMES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sumQuery, null);
        cursor.moveToFirst();
        int sum = cursor.getInt(0);
        cursor.close();
        return sum;

    }

}
