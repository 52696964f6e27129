package nl.vellalix.dartpro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-table store for played games. Every full-row reader below uses SELECT * and reads by
 * index 0..6, so the physical column order id, Date, Game, Average, Throws, Finish, MD must stay
 * as it is.
 */
public class S501DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version. Each schema
     * change needs both a branch there and the same column in onCreate.
     */
    public static final int DATABASE_VERSION = 2;

    /**
     * An upgraded file still has MD last, because ADD COLUMN appends it after Finish. That keeps
     * index 6 valid for both fresh and upgraded databases.
     */
    private static final String DATABASE_NAME = "S501",
                                TABLE_GAMES = "Games",
                                KEY_ID = "id",
                                KEY_DATE = "Date",
                                KEY_GAME = "Game",
                                KEY_AVERAGE = "Average",
                                KEY_THROWS = "Throws",
                                KEY_FINISH = "Finish",
                                KEY_MD = "MD";

    public S501DatabaseHandler(Context context) {
        // A null cursor factory gives the platform's default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Table
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQL Create Games Table run only once
            String CREATE_GAMES_TABLE = "CREATE TABLE " + TABLE_GAMES + "("
                    + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + KEY_DATE + " INTEGER NOT NULL DEFAULT (strftime('%s','now'))," // Save in UNIX seconds
                    + KEY_GAME + " TEXT,"
                    + KEY_AVERAGE + " TEXT,"
                    + KEY_THROWS + " INTEGER,"
                    + KEY_FINISH + " INTEGER,"
                    + KEY_MD + " INTEGER" + ")";

            // Runs only when the file does not exist yet, and onUpgrade is then skipped. So this
            // statement must already contain every column added by later versions, MD included.
            db.execSQL(CREATE_GAMES_TABLE);
    }

    // Applies the schema changes needed for databases older than DATABASE_VERSION
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each version gets its own "older than" branch, so a jump across several versions applies
        // every step in turn.
        if (oldVersion < 2) { // Upgrade -> execute on all database versions BEFORE version 2
            // Rows that existed before the upgrade get MD -1. Every MD query filters with MD > -1,
            // so these rows never count as tracked.
            db.execSQL("ALTER TABLE " + TABLE_GAMES + " ADD COLUMN " + KEY_MD + " INTEGER DEFAULT '-1'"); // -1 means legacy data
        }

    }

    // Adding new Game
    void add(S501Games g) {
        // Initialise
        SQLiteDatabase db = this.getWritableDatabase();

        // Set values
        ContentValues values = new ContentValues();
        // Date is always put here, so the strftime default in onCreate never fills rows written by
        // this method. The ID is not put, which leaves AUTOINCREMENT to assign it and ignores any
        // ID already on g.
        values.put(KEY_DATE, g.getDate());
        values.put(KEY_GAME, g.getGame());
        values.put(KEY_AVERAGE, g.getAverage());
        values.put(KEY_THROWS, g.getThrows());
        values.put(KEY_FINISH, g.getFinish());
        values.put(KEY_MD, g.getMD());

        // Inserting Row with values
        db.insert(TABLE_GAMES, null, values);
        // The helper reopens the connection on the next getReadableDatabase or getWritableDatabase
        // call.
        db.close(); // Closing database connection
    }

    // Given a specific ID return a single Games object
    S501Games getGame(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The projection order fixes the indices 0..6 used in the constructor call below.
        Cursor cursor = db.query(TABLE_GAMES, new String[] {KEY_ID, KEY_DATE, KEY_GAME, KEY_AVERAGE, KEY_THROWS, KEY_FINISH, KEY_MD},
                KEY_ID + "=?", new String[] {String.valueOf(id)}, null, null, null, null);
        // The id must exist. With no matching row, moveToFirst returns false, the cursor stays
        // before the first row, and the reads below throw.
        if (cursor != null)
            cursor.moveToFirst();

        S501Games game = new S501Games(Integer.valueOf(cursor.getInt(0)), Long.valueOf(cursor.getLong(1)),
                                cursor.getString(2), cursor.getString(3), cursor.getInt(4),
                                cursor.getInt(5), cursor.getInt(6));
        cursor.close();
        return game;
    }

    // Get all games sorted by date (descending=True or ascending=False), returning a List
    public List<S501Games> getAllGamesByDate(Boolean descending) {
        List<S501Games> gamesList = new ArrayList<S501Games>();

        // Set SELECT statement
        String selectQuery = "SELECT * FROM " + TABLE_GAMES;
        // descending must not be null, because unboxing a null Boolean throws.
        if (descending)
            selectQuery += " ORDER BY " + KEY_DATE + " DESC"; // Dates sorted from newest to oldest
        else
            selectQuery += " ORDER BY " + KEY_DATE + " ASC"; // Dates sorted from oldest to newest

        // Send query and save in Cursor
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Loop through all rows
        if (cursor.moveToFirst()) {
            do {
                S501Games g = new S501Games();
                g.setID(cursor.getInt(0));
                g.setDate(cursor.getLong(1));
                g.setGame(cursor.getString(2));
                g.setAverage(cursor.getString(3));
                g.setThrows(cursor.getInt(4));
                g.setFinish(cursor.getInt(5));
                g.setMD(cursor.getInt(6));

                gamesList.add(g); // Add game to list
            } while (cursor.moveToNext());
        }

        cursor.close();
        return gamesList;
    }

    // Get all games sorted by date (descending=True or ascending=False) between certain days, returning a List
    public List<S501Games> getAllGamesByDateBetweenDays(Boolean descending, Long endDate, Long startDate) {
        List<S501Games> gamesList = new ArrayList<S501Games>();

        // Set SELECT statement
        String selectQuery;
        // Note the parameter order is (endDate, startDate). BETWEEN includes both ends: with
        // startDate 100 and endDate 200, Dates 100 and 200 both match. If startDate is greater
        // than endDate nothing matches. A null bound concatenates as SQL NULL, which also matches
        // nothing.
        if (descending)
            selectQuery = "SELECT * FROM " + TABLE_GAMES + " WHERE " + KEY_DATE + " BETWEEN " + startDate + " AND " + endDate
                                + " ORDER BY " + KEY_DATE + " DESC"; // Dates sorted from newest to oldest
        else
            selectQuery = "SELECT * FROM " + TABLE_GAMES + " WHERE " + KEY_DATE + " BETWEEN " + startDate + " AND " + endDate
                                + " ORDER BY " + KEY_DATE + " ASC"; // Dates sorted from oldest to newest

        // Send query and save in Cursor
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Loop through all rows
        if (cursor.moveToFirst()) {
            do {
                S501Games g = new S501Games();
                g.setID(cursor.getInt(0));
                g.setDate(cursor.getLong(1));
                g.setGame(cursor.getString(2));
                g.setAverage(cursor.getString(3));
                g.setThrows(cursor.getInt(4));
                g.setFinish(cursor.getInt(5));
                g.setMD(cursor.getInt(6));

                gamesList.add(g); // Add game to list
            } while (cursor.moveToNext());
        }

        cursor.close();
        return gamesList;
    }

    // Get all games sorted by finish (descending=True or ascending=False), returning a List
    public List<S501Games> getAllGamesByFinish(Boolean descending) {
        List<S501Games> gamesList = new ArrayList<S501Games>();

        // Set SELECT statement
        String selectQuery = "SELECT * FROM " + TABLE_GAMES;
        if (descending)
            selectQuery += " ORDER BY " + KEY_FINISH + " DESC"; // Dates sorted from highest finish to lowest
        else
            selectQuery += " ORDER BY " + KEY_FINISH + " ASC"; // Dates sorted from lowest finish to highest

        // Send query and save in Cursor
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Loop through all rows
        if (cursor.moveToFirst()) {
            do {
                S501Games g = new S501Games();
                g.setID(cursor.getInt(0));
                g.setDate(cursor.getLong(1));
                g.setGame(cursor.getString(2));
                g.setAverage(cursor.getString(3));
                g.setThrows(cursor.getInt(4));
                g.setFinish(cursor.getInt(5));
                g.setMD(cursor.getInt(6));

                gamesList.add(g); // Add game to list
            } while (cursor.moveToNext());
        }

        cursor.close();
        return gamesList;
    }

    // Get all game sorted by average (descending=True or ascending=False), returning a List
    public List<S501Games> getAllGamesByAverage(Boolean descending) {
        List<S501Games> gamesList = new ArrayList<S501Games>();

        // Set SELECT statement
        String selectQuery = "SELECT * FROM " + TABLE_GAMES;
        // Average is stored as TEXT, so the cast is what makes the sort numeric. As text "100.5"
        // sorts before "99.0"; as REAL it sorts after.
        if (descending)
            selectQuery += " ORDER BY " + "CAST(REPLACE(" + KEY_AVERAGE + ", ',', '.') AS REAL) DESC"; // Dates sorted from highest average to lowest
        else
            selectQuery += " ORDER BY " + "CAST(REPLACE(" + KEY_AVERAGE + ", ',', '.') AS REAL) ASC"; // Dates sorted from lowest average to highest

        // Send query and save in Cursor
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Loop through all rows
        if (cursor.moveToFirst()) {
            do {
                S501Games g = new S501Games();
                g.setID(cursor.getInt(0));
                g.setDate(cursor.getLong(1));
                g.setGame(cursor.getString(2));
                g.setAverage(cursor.getString(3));
                g.setThrows(cursor.getInt(4));
                g.setFinish(cursor.getInt(5));
                g.setMD(cursor.getInt(6));

                gamesList.add(g); // Add game to list
            } while (cursor.moveToNext());
        }

        cursor.close();
        return gamesList;
    }

    // Get all game sorted by darts used (descending=True or ascending=False), returning a List
    public List<S501Games> getAllGamesByDarts(Boolean descending) {
        List<S501Games> gamesList = new ArrayList<S501Games>();

        // Set SELECT statement
        String selectQuery = "SELECT * FROM " + TABLE_GAMES;
        if (descending)
            selectQuery += " ORDER BY " + KEY_THROWS + " DESC"; // Dates sorted from most thrown darts to least
        else
            selectQuery += " ORDER BY " + KEY_THROWS + " ASC"; // Dates sorted from least thrown darts to most

        // Send query and save in Cursor
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Loop through all rows
        if (cursor.moveToFirst()) {
            do {
                S501Games g = new S501Games();
                g.setID(cursor.getInt(0));
                g.setDate(cursor.getLong(1));
                g.setGame(cursor.getString(2));
                g.setAverage(cursor.getString(3));
                g.setThrows(cursor.getInt(4));
                g.setFinish(cursor.getInt(5));
                g.setMD(cursor.getInt(6));

                gamesList.add(g); // Add game to list
            } while (cursor.moveToNext());
        }

        cursor.close();
        return gamesList;
    }

    // Get number of games based on average, returns a List
    public List<S501Games> getNumberOfGamesByAverage() {
        List<S501Games> gamesList = new ArrayList<S501Games>();

        // Set SELECT statement and parameters
        String selectQuery = "SELECT " +
                                KEY_AVERAGE + ", COUNT(" + KEY_AVERAGE + ")" +
                                " FROM " + TABLE_GAMES +
                                " GROUP BY " + KEY_AVERAGE +
                                " ORDER BY CAST(" + KEY_AVERAGE + " AS REAL) ASC";

        // Send query and save in Cursor
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Loop through all rows
        if (cursor.moveToFirst()) {
            do {
                S501Games g = new S501Games();
                g.setAverage(cursor.getString(0)); // Get average
                // The ID field carries the group's count here, not a row id. Date, Game, Throws,
                // Finish and MD are left unset on these objects.
                g.setID(cursor.getInt(1)); // Get number of games based on average

                gamesList.add(g); // Add game to list
            } while (cursor.moveToNext());
        }

        cursor.close();
        return gamesList;
    }

    // Get number of games played between averages, all games between the two averages will be valid
    public int getCountBetweenAverages(String lower, String upper) {
        // Set SELECT statement and parameters
        String selectQuery = "SELECT COUNT(" + KEY_AVERAGE + ") AS Result" +
                                " FROM " + TABLE_GAMES +
                                " WHERE CAST(" + KEY_AVERAGE + " AS REAL) BETWEEN CAST(" +
                                "? AS REAL) AND CAST(? AS REAL)";

        // Send query and save in Cursor
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(lower), String.valueOf(upper)});

        // Since the Select will only have 1 row with 1 column, we can just push to first row
        cursor.moveToFirst();

        // Return count
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    // Get all specific games between two averages
    public List<S501Games> getSpecificGamesByAverage(String lower, String upper) {
        List<S501Games> gamesList = new ArrayList<S501Games>();

        // Set SELECT statement and parameters
        String selectQuery = "SELECT * FROM " + TABLE_GAMES +
                                " WHERE CAST(" + KEY_AVERAGE + " AS REAL)" +
                                " BETWEEN Cast(? AS REAL) AND CAST(" +
                                "? AS REAL)" + " ORDER BY CAST(" + KEY_AVERAGE + " AS REAL) ASC";

        // Send query and save in Cursor
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(lower), String.valueOf(upper)});

        // Loop through all rows
        if (cursor.moveToFirst()) {
            do {
                S501Games g = new S501Games();
                g.setID(cursor.getInt(0));
                g.setDate(cursor.getLong(1));
                g.setGame(cursor.getString(2));
                g.setAverage(cursor.getString(3));
                g.setThrows(cursor.getInt(4));
                g.setFinish(cursor.getInt(5));
                g.setMD(cursor.getInt(6));

                gamesList.add(g); // Add game to list
            } while (cursor.moveToNext());
        }

        cursor.close();
        return gamesList;
    }

    // Games count of all games with tracked Missed Darts
    public int getCountMissedDartsGames() {
        // Set SELECT statement
        String selectQuery = "SELECT COUNT(" + KEY_MD + ") AS Result FROM " + TABLE_GAMES +
                                 " WHERE " + KEY_MD + " > -1";

        // Send query and save in Cursor
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Since the Select will only have 1 row with 1 column, we can just push to first row
        cursor.moveToFirst();

        // Return count
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    // Get all games with tracked missed darts
    public List<S501Games> getGamesByMD() {
        List<S501Games> gamesList = new ArrayList<S501Games>();

        // Set SELECT statement
        String selectQuery = "SELECT * FROM " + TABLE_GAMES + " WHERE " + KEY_MD + " > -1";

        // Send query and save in Cursor
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Loop through all rows
        if (cursor.moveToFirst()) {
            do {
                S501Games g = new S501Games();
                g.setID(cursor.getInt(0));
                g.setDate(cursor.getLong(1));
                g.setGame(cursor.getString(2));
                g.setAverage(cursor.getString(3));
                g.setThrows(cursor.getInt(4));
                g.setFinish(cursor.getInt(5));
                g.setMD(cursor.getInt(6));

                gamesList.add(g); // Add game to list
            } while (cursor.moveToNext());
        }

        cursor.close();
        return gamesList;
    }

    // Get all games with tracked missed darts between days
    public List<S501Games> getGamesByMDBetweenDays(Long endDate, Long startDate) {
        List<S501Games> gamesList = new ArrayList<S501Games>();

        // Set SELECT statement
        String selectQuery = "SELECT * FROM " + TABLE_GAMES + " WHERE " + KEY_MD + " > -1 AND "
                + KEY_DATE + " BETWEEN " + startDate + " AND " + endDate;

        // Send query and save in Cursor
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Loop through all rows
        if (cursor.moveToFirst()) {
            do {
                S501Games g = new S501Games();
                g.setID(cursor.getInt(0));
                g.setDate(cursor.getLong(1));
                g.setGame(cursor.getString(2));
                g.setAverage(cursor.getString(3));
                g.setThrows(cursor.getInt(4));
                g.setFinish(cursor.getInt(5));
                g.setMD(cursor.getInt(6));

                gamesList.add(g); // Add game to list
            } while (cursor.moveToNext());
        }

        cursor.close();
        return gamesList;
    }

    // Overall sum of tracked missed darts
    public int getSumMD() {
        // Set SELECT statement
        String selectQuery = "SELECT SUM(" + KEY_MD + ") AS Result FROM " + TABLE_GAMES +
                                 " WHERE " + KEY_MD + " > -1";

        // Send query and save in Cursor
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Since the Select will only have 1 row with 1 column, we can just push to first row
        cursor.moveToFirst();

        // Return sum
        int sum = cursor.getInt(0);
        cursor.close();
        return sum;
    }

    // Overall sum of tracked missed darts between days
    public int getSumMDBetweenDates(Long endDate, Long startDate) {
        // Set SELECT statement
        String selectQuery = "SELECT SUM(" + KEY_MD + ") AS Result FROM " + TABLE_GAMES +
                                " WHERE " + KEY_MD + " > -1 AND " + KEY_DATE + " BETWEEN " +
                                startDate + " AND " + endDate;

        // Send query and save in Cursor
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Since the Select will only have 1 row with 1 column, we can just push to first row
        cursor.moveToFirst();

        // Return sum
        int sum = cursor.getInt(0);
        cursor.close();
        return sum;
    }

    // Number of games with tracked missed darts
    public int getCountMD() {
        // Set SELECT statement
        String selectQuery = "SELECT COUNT(" + KEY_MD + ") AS Result FROM " + TABLE_GAMES +
                                 " WHERE " + KEY_MD + " > -1";

        // Send query and save in Cursor
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Since the Select will only have 1 row with 1 column, we can just push to first row
        cursor.moveToFirst();

        // Return count
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    // Number of games with tracked missed darts between days
    public int getCountMDBetweenDates(Long endDate, Long startDate) {
        // Set SELECT statement
        String selectQuery = "SELECT COUNT(" + KEY_MD + ") AS Result FROM " + TABLE_GAMES +
                                " WHERE " + KEY_MD + " > -1 AND " + KEY_DATE + " BETWEEN " +
                                startDate + " AND " + endDate;

        // Send query and save in Cursor
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Since the Select will only have 1 row with 1 column, we can just push to first row
        cursor.moveToFirst();

        // Return count
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    // Get the highest five hundred and one finishes, returns a list
    public List<S501Games> getTopFinishes() {
        List<S501Games> gamesList = new ArrayList<S501Games>();

        // Set SELECT statement
        String selectQuery = "SELECT " + KEY_DATE + ", " + KEY_FINISH + " FROM " + TABLE_GAMES +
                                " ORDER BY " + KEY_FINISH + " DESC";

        // Send query and save in Cursor
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Loop through all rows
        if (cursor.moveToFirst()) {
            do {
                S501Games g = new S501Games();
                g.setDate(cursor.getLong(0));
                g.setFinish(cursor.getInt(1));

                gamesList.add(g); // Add game to list
            } while (cursor.moveToNext());
        }

        cursor.close();
        return gamesList;
    }

    // Get the highest five hundred and one finishes between days, returns a list
    public List<S501Games> getTopFinishesBetweenDays(Long endDate, Long startDate) {
        List<S501Games> gamesList = new ArrayList<S501Games>();

        // Set SELECT statement
        String selectQuery = "SELECT " + KEY_DATE + ", " + KEY_FINISH + " FROM " + TABLE_GAMES +
                " WHERE " + KEY_DATE + " BETWEEN " + startDate + " AND " + endDate +
                " ORDER BY " + KEY_FINISH + " DESC";

        // Send query and save in Cursor
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Loop through all rows
        if (cursor.moveToFirst()) {
            do {
                S501Games g = new S501Games();
                g.setDate(cursor.getLong(0));
                g.setFinish(cursor.getInt(1));

                gamesList.add(g); // Add game to list
            } while (cursor.moveToNext());
        }

        cursor.close();
        return gamesList;
    }

    // Edit a game
    public int updateGame(S501Games g) {
        // Initialise
        SQLiteDatabase db = this.getWritableDatabase();

        // Set values
        ContentValues values = new ContentValues();
        // Every column, Date included, is overwritten from g. Only the ID selects the row.
        values.put(KEY_DATE, g.getDate());
        values.put(KEY_GAME, g.getGame());
        values.put(KEY_AVERAGE, g.getAverage());
        values.put(KEY_THROWS, g.getThrows());
        values.put(KEY_FINISH, g.getFinish());
        values.put(KEY_MD, g.getMD());

        // Update row
        return db.update(TABLE_GAMES, values, KEY_ID + " = ?",
                new String[] {String.valueOf(g.getID())});
    }

    // Delete a game
    public void deleteGame(S501Games g) {
        SQLiteDatabase db = this.getWritableDatabase(); // Initialise

        // Only the ID is used to find the row. If no row has that ID, nothing is deleted and no
        // error is raised.
        db.delete(TABLE_GAMES, KEY_ID + " = ?", new String[] { String.valueOf(g.getID()) }); // Delete row
        db.close(); // Close database connection
    }

    // Get number of games played from the Games table
    public int getGamesCount() {
        String countQuery = "SELECT  * FROM " + TABLE_GAMES;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(countQuery, null);

        // getCount does not depend on the cursor position, so no moveToFirst is needed. An empty
        // table gives 0.
        int count = cursor.getCount();
        cursor.close();
        return count; // Return count of rows in Cursor
    }

    // Get number of games played from the Games table between dates
    public int getGamesCountBetweenDates(Long endDate, Long startDate) {
        // Argument order is (endDate, startDate). The range is inclusive.
        String countQuery = "SELECT  * FROM " + TABLE_GAMES + " WHERE " + KEY_DATE + " BETWEEN " +
                                startDate + " AND " + endDate;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();
        cursor.close();
        return count; // Return count of rows in Cursor
    }

    // Get grand average
    public Double getGrandAverage() {
        // Initialise query
        String selectQuery = "SELECT " + "AVG(CAST(REPLACE(" + KEY_AVERAGE + ", ',', '.') AS NUMERIC)) FROM " + TABLE_GAMES;

        // Send query and save in Cursor
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Since the Select will only have 1 row with 1 column, we can just push to first row
        cursor.moveToFirst();

        Double average = cursor.getDouble(0);
        cursor.close();
        return average; // Return grand average
    }

    // Grand average between days
    public Double getGrandAverageBetweenDates(Long endDate, Long startDate) {
        // Set SELECT statement
        String selectQuery = "SELECT AVG(CAST(REPLACE(" + KEY_AVERAGE + ", ',', '.') AS NUMERIC)) FROM " + TABLE_GAMES +
                                " WHERE " + KEY_DATE + " BETWEEN " + startDate + " AND " + endDate;

        // Get result
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Since the Select will only have 1 row with 1 column, we can just push to first row
        cursor.moveToFirst();

        Double average = cursor.getDouble(0);
        cursor.close();
        return average; // Return result
    }

    // Get average finish
    public Double getAverageFinish() {
        // Initialise query
        String selectQuery = "SELECT AVG( " + KEY_FINISH + ") FROM " + TABLE_GAMES;

        // Send query and save in Cursor
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Since the Select will only have 1 row with 1 column, we can just push to first row
        cursor.moveToFirst();

        Double average = cursor.getDouble(0);
        cursor.close();
        return average; // Return average finish
    }

    // Get average finish between days
    public Double getAverageFinishBetweenDates(Long endDate, Long startDate) {
        // Set SELECT statement
        String selectQuery = "SELECT AVG( " + KEY_FINISH + ") FROM " + TABLE_GAMES +
                " WHERE " + KEY_DATE + " BETWEEN " + startDate + " AND " + endDate;

        // Get result
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Since the Select will only have 1 row with 1 column, we can simply push to the first row
        cursor.moveToFirst();

        Double average = cursor.getDouble(0);
        cursor.close();
        return average; // Return result
    }

    // Get total throws
    public int getTotalThrows() {
        // Initialise query
        String selectQuery = "SELECT SUM( " + KEY_THROWS + ") FROM " + TABLE_GAMES;

        // Send query and save in Cursor
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Since the Select will only have 1 row with 1 column, we can simply push to the first row
        cursor.moveToFirst();

        int sum = cursor.getInt(0);
        cursor.close();
        return sum; // Return total throws
    }

    // Get average throws
    public Double getAverageThrows() {
        // Initialise query
        String selectQuery = "SELECT AVG( " + KEY_THROWS + ") FROM " + TABLE_GAMES;

        // Send query and save in Cursor
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Since the Select will only have 1 row with 1 column, we can simply push to the first row
        cursor.moveToFirst();

        Double average = cursor.getDouble(0);
        cursor.close();
        return average; // Return average throws
    }

    // Get average throws between days
    public Double getAverageThrowsBetweenDates(Long endDate, Long startDate) {
        // Set SELECT statement
        String selectQuery = "SELECT AVG( " + KEY_THROWS + ") FROM " + TABLE_GAMES +
                                " WHERE " + KEY_DATE + " BETWEEN " + startDate + " AND " + endDate;

        // Get result
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Since the Select will only have 1 row with 1 column, we can simply push to the first row
        cursor.moveToFirst();

        Double average = cursor.getDouble(0);
        cursor.close();
        return average; // Return average throws
    }
}
