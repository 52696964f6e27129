/*
 * Stores finished game records in a SQLite database, with one row per game in a single Games
 * table, and reads them back for lists and statistics. add writes a row and getGame fetches one by
 * id. The list methods return every row sorted by date, double, score or average, in either
 * direction, and one of them limits the rows to a date range. The count and average methods
 * summarise either all rows or one date range. Every reader takes column values by position 0–6,
 * so the column order in onCreate and the positions in the readers must stay in step.
 */
package nl.vellalix.dartpro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class BobDatabaseHandler extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops the table, so every
     * stored game is lost.
     */
    public static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "BOB";
    private static final String TABLE_GAMES = "Games";

    // Table Columns names
    private static final String KEY_ID = "id";
    /**
     * The default of strftime('%s','now') stores Unix seconds and applies only to inserts that
     * leave the column out; add always supplies a value.
     */
    private static final String KEY_DATE = "Date";
    private static final String KEY_GAME = "Game";
    private static final String KEY_DOUBLE = "Double";
    private static final String KEY_SCORE = "Score";
    /**
     * The average is kept as text, so the queries below replace a comma with a dot before casting
     * it; "12,5" is then read as 12.5.
     */
    private static final String KEY_AVERAGE = "Avg";
    private static final String KEY_DURATION = "Duration";

    public BobDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Create tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The order of columns here fixes the indices used with SELECT *: id=0, Date=1, Game=2,
        // Double=3, Score=4, Avg=5, Duration=6.
        String CREATE_GAMES_TABLE = "CREATE TABLE " + TABLE_GAMES + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_DATE + " INTEGER NOT NULL DEFAULT (strftime('%s','now'))," // Add current date column
                + KEY_GAME + " TEXT,"
                + KEY_DOUBLE + " INTEGER,"
                + KEY_SCORE + " INTEGER,"
                + KEY_AVERAGE + " TEXT,"
                + KEY_DURATION + " INTEGER"
                + ")";
        // SQLiteOpenHelper runs this only when the database file is first created, or from
        // onUpgrade after the drop.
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

    // Adding a game
    void add (BobGames game) {
        // The id column is left out, so AUTOINCREMENT assigns it; the row id that insert returns
        // is not used.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DATE, game.getDate());
        values.put(KEY_GAME, game.getGame());
        values.put(KEY_DOUBLE, game.getDouble());
        values.put(KEY_SCORE, game.getScore());
        values.put(KEY_AVERAGE, game.getAvg());
        values.put(KEY_DURATION, game.getDuration());

        // Inserting Row
        db.insert(TABLE_GAMES, null, values);
        // This closes the helper's shared connection; later get*Database calls open it again.
        db.close(); // Closing database connection
    }

    // Getting a game by ID
    BobGames getGame(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The id is bound as a parameter and is the primary key, so the query matches at most one
        // row.
        Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID, KEY_DATE, KEY_GAME, KEY_DOUBLE, KEY_SCORE, KEY_AVERAGE, KEY_DURATION}, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        // The indices follow the projection passed to query, which lists the columns in table
        // order.
        BobGames bobGames = new BobGames(Integer.valueOf(cursor.getInt(0)),
                Long.valueOf(cursor.getLong(1)),
                cursor.getString(2),
                Integer.valueOf(cursor.getInt(3)),
                Integer.valueOf(cursor.getInt(4)),
                cursor.getString(5),
                Long.valueOf(cursor.getLong(6)));
        cursor.close();
        // return BobGame
        return bobGames;
    }

    // Getting All Games by Date
    public List<BobGames> getAllGamesByDate(Boolean DescOrNot) {
        // Create a query string based on whether DescOrNot is true or false
        String queryString = (DescOrNot)
                ? "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_DATE + " DESC"
                : "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_DATE + " ASC";

        // Initialize list to hold BobGames objects
        List<BobGames> gamesList = new ArrayList<>();

        // Get a writable database
        SQLiteDatabase db = this.getWritableDatabase();

        // Execute the query
        Cursor cursor = db.rawQuery(queryString, null);

        // Populate the list if data is available
        if (cursor.moveToFirst()) {
            // Each row becomes one BobGames whose fields are set by column position; the list
            // keeps the row order that ORDER BY produced.
            do {
                BobGames games = new BobGames();
                games.setID(cursor.getInt(0));
                games.setDate(cursor.getLong(1));
                games.setGame(cursor.getString(2));
                games.setDouble(cursor.getInt(3));
                games.setScore(cursor.getInt(4));
                games.setAvg(cursor.getString(5));
                games.setDuration(cursor.getLong(6));
                gamesList.add(games);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return gamesList;
    }

    // Getting All Games by Date between days
    public List<BobGames> getAllGamesByDateBetweenDays(Boolean DescOrNot,Long DateBefore,Long DateAfter) {
        // BETWEEN is inclusive and takes DateAfter as the lower bound and DateBefore as the upper.
        // For example, DateAfter=1000 and DateBefore=2000 match dates 1000 through 2000, and
        // swapped bounds match nothing.
        String queryString;

        if (DescOrNot) {
            queryString = "SELECT * FROM " + TABLE_GAMES + " DESC WHERE "
                    + KEY_DATE + " BETWEEN " + DateAfter + " AND " + DateBefore
                    + " ORDER BY " + KEY_DATE + " DESC";
        } else {
            queryString = "SELECT * FROM " + TABLE_GAMES + " ASC WHERE "
                    + KEY_DATE + " BETWEEN " + DateAfter + " AND " + DateBefore
                    + " ORDER BY " + KEY_DATE + " ASC";
        }

        // Both bounds are joined into the SQL text as numbers rather than bound as parameters.
        List<BobGames> gamesList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(queryString, null);

        if (cursor.moveToFirst()) {
            do {
                BobGames games = new BobGames();
                games.setID(cursor.getInt(0));
                games.setDate(cursor.getLong(1));
                games.setGame(cursor.getString(2));
                games.setDouble(cursor.getInt(3));
                games.setScore(cursor.getInt(4));
                games.setAvg(cursor.getString(5));
                games.setDuration(cursor.getLong(6));
                gamesList.add(games);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return gamesList;
    }

    // Getting All Games by Double
    public List<BobGames> getAllGamesByDouble(Boolean DescOrNot) {
        // Double is an INTEGER column, so this sort is numeric without any cast.
        String queryString = (DescOrNot)
                ? "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_DOUBLE + " DESC"
                : "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_DOUBLE + " ASC";

        List<BobGames> gamesList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(queryString, null);

        if (cursor.moveToFirst()) {
            do {
                BobGames games = new BobGames();
                games.setID(cursor.getInt(0));
                games.setDate(cursor.getLong(1));
                games.setGame(cursor.getString(2));
                games.setDouble(cursor.getInt(3));
                games.setScore(cursor.getInt(4));
                games.setAvg(cursor.getString(5));
                games.setDuration(cursor.getLong(6));
                gamesList.add(games);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return gamesList;
    }

    // Getting All Games by Score
    public List<BobGames> getAllGamesByScore(Boolean DescOrNot) {
        // Create the query string based on the DescOrNot flag
        String queryString = (DescOrNot)
                ? "SELECT * FROM " + TABLE_GAMES + " ORDER BY CAST(" + KEY_SCORE + " AS SIGNED) DESC"
                : "SELECT * FROM " + TABLE_GAMES + " ORDER BY CAST(" + KEY_SCORE + " AS SIGNED) ASC";

        // Initialize the list of games
        List<BobGames> gamesList = new ArrayList<>();

        // Open the database for writing
        SQLiteDatabase db = this.getWritableDatabase();

        // Execute the query
        Cursor cursor = db.rawQuery(queryString, null);

        // Process the cursor and populate the list
        if (cursor.moveToFirst()) {
            // The same positional mapping as the other list methods applies here; only the ORDER
            // BY cast on Score differs.
            do {
                BobGames games = new BobGames();
                games.setID(cursor.getInt(0));
                games.setDate(cursor.getLong(1));
                games.setGame(cursor.getString(2));
                games.setDouble(cursor.getInt(3));
                games.setScore(cursor.getInt(4));
                games.setAvg(cursor.getString(5));
                games.setDuration(cursor.getLong(6));
                gamesList.add(games);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return gamesList;
    }


    // Getting All Games by Average
    public List<BobGames> getAllGamesByAverage(Boolean DescOrNot) {
        // Casting to REAL after the comma is replaced gives a numeric sort. As plain text, "9,5"
        // would sort after "10".
        String queryString = (DescOrNot)
                ? "SELECT * FROM " + TABLE_GAMES + " ORDER BY CAST(REPLACE(" + KEY_AVERAGE + ", ',', '.') AS REAL) DESC"
                : "SELECT * FROM " + TABLE_GAMES + " ORDER BY CAST(REPLACE(" + KEY_AVERAGE + ", ',', '.') AS REAL) ASC";

        List<BobGames> gamesList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(queryString, null);

        if (cursor.moveToFirst()) {
            do {
                BobGames games = new BobGames();
                games.setID(cursor.getInt(0));
                games.setDate(cursor.getLong(1));
                games.setGame(cursor.getString(2));
                games.setDouble(cursor.getInt(3));
                games.setScore(cursor.getInt(4));
                games.setAvg(cursor.getString(5));
                games.setDuration(cursor.getLong(6));
                gamesList.add(games);
            } while (cursor.moveToNext());
        }
        // The cursor is closed, but the database stays open for the next call.
        cursor.close();
        return gamesList;
    }

    // Deleting games
    public void deleteGame (BobGames game){
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the id of the passed game is used, so the other fields do not need to match the
        // stored row.
        db.delete(TABLE_GAMES, KEY_ID + " = ?", new String[] {String.valueOf(game.getID())});
        db.close();
    }

    // Getting total number of games
    public int getGamesCount() {
        // The count comes from running the full query and reading getCount, so every row goes into
        // the result.
        String queryString = "SELECT  * FROM " + TABLE_GAMES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(queryString, null);

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // Getting average number
    public Double getGrandAverage(){
        // The average is rebuilt from the stored text before AVG runs. For example, "20,5" and
        // "30" give (20.5 + 30) / 2 = 25.25, and AVG yields NULL when there are no rows.
        String queryString = "SELECT AVG(CAST(REPLACE(" + KEY_AVERAGE + ", ',', '.') AS NUMERIC)) FROM " + TABLE_GAMES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(queryString, null);
        // An aggregate query without GROUP BY always returns exactly one row, so this move lands
        // on the result.
        cursor.moveToFirst();
        Double average = cursor.getDouble(0);
        cursor.close();
        return average;
    }

    // Total games between days
    public int getGamesCountBetweenDates(Long DateBefore, Long DateAfter) {
        // This uses the same inclusive bounds as getAllGamesByDateBetweenDays, with DateAfter as
        // the lower limit.
        String queryString = "SELECT  * FROM " + TABLE_GAMES + " WHERE " + KEY_DATE + " BETWEEN " + DateAfter + " AND " + DateBefore;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(queryString, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // Getting average number between days
    public Double getGrandAverageBetweenDates(Long DateBefore, Long DateAfter){
        // This combines the comma-to-dot average with the inclusive date filter, so only games
        // dated between DateAfter and DateBefore count.
        String queryString = "SELECT AVG(CAST(REPLACE(" + KEY_AVERAGE + ", ',', '.') AS NUMERIC)) FROM " + TABLE_GAMES + " WHERE " + KEY_DATE + " BETWEEN " + DateAfter + " AND " + DateBefore;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(queryString, null);
        cursor.moveToFirst();
        Double average = cursor.getDouble(0);
        cursor.close();
        return average;
    }
}
