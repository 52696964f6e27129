/*
 * Stores dart games, one row per game, in a single SQLite table, and answers the statistics
 * queries built on them. Rows are written by add() and updateGame() and removed a session at a
 * time by deleteGame(). Each read method runs one SQL statement and does one of two things: it
 * copies cursor columns by position into fresh TenGames objects, or it reads a single aggregate
 * value from the first row. Positional reads only work while the table keeps the column order that
 * onCreate() defines. The date-range variants compare the Date column against the two supplied
 * bounds, and these bounds must be in the same unit that add() stored.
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
 * The database is opened lazily by the getReadableDatabase() and getWritableDatabase() calls
 * inside each method, and the helper caches that connection between calls.
 */
public class TenDatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    public static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "Ten";

    // Games table name
    private static final String TABLE_GAMES = "Games";

    // Games Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_DATE = "Date";
    private static final String KEY_GAME = "Game";
    private static final String KEY_AVERAGE = "Average";
    private static final String KEY_THROWS = "Throws";
    private static final String KEY_FINISH = "Finish";
    private static final String KEY_MD = "MD";
    private static final String KEY_WON = "Won";
    private static final String KEY_SESSION = "Session";
    private static final String KEY_TARGET = "Target";

    /**
     * A null cursor factory selects the default cursors; building the helper does not yet open or
     * create the file.
     */
    public TenDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here fixes the positions the read methods use: 0 id, 1 Date, 2 Game, 3
        // Average, 4 Throws, 5 Finish, 6 MD, 7 Won, 8 Session, 9 Target. Inserting or reordering a
        // column shifts every SELECT * index. Average is TEXT, so numeric comparisons on it need
        // CAST. The Date default is the current time in Unix seconds, but it applies only when an
        // insert leaves Date out.
        String CREATE_GAMES_TABLE = "CREATE TABLE " + TABLE_GAMES + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_DATE + " INTEGER NOT NULL DEFAULT (strftime('%s','now'))," + KEY_GAME + " TEXT,"
                + KEY_AVERAGE + " TEXT," + KEY_THROWS + " INTEGER,"
                + KEY_FINISH + " INTEGER," + KEY_MD + " INTEGER,"
                + KEY_WON + " INTEGER," + KEY_SESSION + " INTEGER,"
                + KEY_TARGET + " INTEGER" + ")";
        // Runs only when the database file does not exist yet; on later opens the existing table
        // is used as is.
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

    // Adding new game
    void add(TenGames games) {
        // The id is not written; AUTOINCREMENT assigns the next value, so the id held in the
        // passed object is ignored here.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Date is always supplied from the object, so the column default from onCreate() never
        // fills it on this path.
        values.put(KEY_DATE, games.getDate());
        values.put(KEY_GAME, games.getGame());
        values.put(KEY_AVERAGE, games.getAverage());
        values.put(KEY_THROWS, games.getThrows());
        values.put(KEY_FINISH, games.getFinish());
        values.put(KEY_MD, games.getMD());
        values.put(KEY_WON, games.getWon());
        values.put(KEY_SESSION, games.getSession());
        values.put(KEY_TARGET, games.getTarget());

        // Inserting Row
        db.insert(TABLE_GAMES, null, values);
        // This closes the helper's cached connection. The next get...Database() call in any other
        // method opens a new one.
        db.close(); // Closing database connection
    }

    // Getting distinct sessions
    public List<TenGames> getDistinctGamesByDateBySession(Boolean order) {
        // Only the Session field of each returned TenGames is filled. The rest keep whatever the
        // no-argument constructor gives them.
        List<TenGames> gameList = new ArrayList<>();
        String selectQuery;
        // True sorts descending, false sorts ascending. A null Boolean throws NullPointerException
        // when it is unboxed here.
        if (order) {
            selectQuery = "SELECT DISTINCT Session FROM Games ORDER BY Session DESC";
        } else {
            selectQuery = "SELECT DISTINCT Session FROM Games ORDER BY Session ASC";
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // On an empty table moveToFirst() returns false, so the loop is skipped and an empty list
        // is returned.
        if (cursor.moveToFirst()) {
            do {
                TenGames games = new TenGames();
                games.setSession(cursor.getLong(0));

                gameList.add(games);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return gameList;
    }

    // Getting average by session
    public Double getAverageBySession(String session) {
        String selectQuery;
        // AVG runs over the TEXT Average column. SQLite reads number-looking text as numbers here.
        // When no row matches, AVG yields SQL NULL rather than an error.
        selectQuery = "SELECT AVG(Average) avg FROM Games WHERE Session = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        // The session is bound as text. Comparing it against the INTEGER-affinity Session column
        // converts "5" to 5, so a numeric session string still matches.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(session)});
        cursor.moveToFirst();

        // The query always returns exactly one row, even when no games match, so reading column 0
        // right after moveToFirst() is valid.
        double average = cursor.getDouble(0);
        cursor.close();
        return average;
    }

    // Getting distinct sessions by Average
    public List<TenGames> getDistinctGamesByAverageBySession(Boolean order) {
        List<TenGames> gameList = new ArrayList<>();
        String selectQuery;
        if (order) {
            // The inner query collapses each session to one row holding the mean of its Average
            // values. The outer query sorts those means. For example, legs averaging 40 and 50 in
            // one session give that session 45.0.
            selectQuery = "SELECT Session, Average FROM (SELECT DISTINCT (Session), AVG(Average) Average FROM Games GROUP BY Session) ORDER BY Average DESC";
        } else {
            selectQuery = "SELECT Session, Average FROM (SELECT DISTINCT (Session), AVG(Average) Average FROM Games GROUP BY Session) ORDER BY Average ASC";
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                TenGames games = new TenGames();
                games.setSession(cursor.getLong(0));
                // The per-session mean comes back as a double and is stored as text. For example,
                // 45.25 becomes "45.25", matching the TEXT type of the Average field.
                games.setAverage(String.valueOf(cursor.getDouble(1)));

                gameList.add(games);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return gameList;
    }

    // Getting distinct sessions by ratio
    public List<TenGames> getDistinctGamesByWonBySession(Boolean order) {
        List<TenGames> gameList = new ArrayList<>();
        String selectQuery;
        if (order) {
            // Won is averaged per session to give a ratio. For example, Won values 1, 0, 1 give
            // 0.666…, and sessions are then sorted by that ratio.
            selectQuery = "SELECT Session, Won FROM (SELECT DISTINCT (Session), AVG(Won) Won FROM Games GROUP BY Session) ORDER BY Won DESC";
        } else {
            selectQuery = "SELECT Session, Won FROM (SELECT DISTINCT (Session), AVG(Won) Won FROM Games GROUP BY Session) ORDER BY Won ASC";
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                TenGames games = new TenGames();
                games.setSession(cursor.getLong(0));
                // The ratio goes into its own field rather than into Won, which holds an int per
                // game.
                games.setWonRatio(cursor.getDouble(1));

                gameList.add(games);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return gameList;
    }

    // Getting distinct sessions order by target
    public List<TenGames> getDistinctGamesByTargetBySession(Boolean order) {
        List<TenGames> gameList = new ArrayList<>();
        String selectQuery;
        if (order) {
            // DISTINCT applies to the Session and Target pair together. A session played with two
            // different targets therefore appears twice, once per target.
            selectQuery = "SELECT DISTINCT Session, Target FROM Games ORDER BY Target DESC";
        } else {
            selectQuery = "SELECT DISTINCT Session, Target FROM Games ORDER BY Target ASC";
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                TenGames games = new TenGames();
                games.setSession(cursor.getLong(0));
                // Target is read as an int. A NULL Target in the table comes back through the
                // cursor rather than raising an error here.
                games.setTarget(cursor.getInt(1));

                gameList.add(games);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return gameList;
    }

    // Getting distinct targets
    public List<TenGames> getDistinctGamesByTarget(Boolean order) {
        List<TenGames> gameList = new ArrayList<>();
        String selectQuery;
        if (order) {
            // Each distinct target becomes one TenGames with only Target set. Its position in the
            // list follows the requested sort order.
            selectQuery = "SELECT DISTINCT Target FROM Games ORDER BY Target DESC";
        } else {
            selectQuery = "SELECT DISTINCT Target FROM Games ORDER BY Target ASC";
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                TenGames games = new TenGames();
                games.setTarget(cursor.getInt(0));

                gameList.add(games);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return gameList;
    }

    // Getting distinct targets between dates
    public List<TenGames> getDistinctGamesByTargetBetweenDays(Boolean order, Long startDate, Long endDate) {
        List<TenGames> gameList = new ArrayList<>();
        String selectQuery;
        if (order) {
            // SQL BETWEEN is inclusive and expects the lower bound first. Here endDate is the
            // lower bound and startDate the upper one, so a row matches only when endDate <= Date
            // <= startDate. If the bounds are swapped, nothing matches.
            selectQuery = "SELECT DISTINCT Target FROM Games WHERE " + KEY_DATE + " BETWEEN " + endDate + " AND " + startDate + " ORDER BY Target DESC";
        } else {
            selectQuery = "SELECT DISTINCT Target FROM Games WHERE " + KEY_DATE + " BETWEEN " + endDate + " AND " + startDate + " ORDER BY Target ASC";
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                TenGames games = new TenGames();
                games.setTarget(cursor.getInt(0));

                gameList.add(games);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return gameList;
    }

    // Getting single game
    TenGames getGame(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Selects the ten columns explicitly, in table order, so the constructor call below can
        // read them as positions 0 through 9.
        Cursor cursor = db.query(TABLE_GAMES, new String[]{KEY_ID, KEY_DATE,
                        KEY_GAME, KEY_AVERAGE, KEY_THROWS, KEY_FINISH,
                        KEY_MD, KEY_WON, KEY_SESSION, KEY_TARGET}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        // query() returns a cursor even when no row matches. If the id does not exist,
        // moveToFirst() returns false and the getInt() reads below throw.
        if (cursor != null)
            cursor.moveToFirst();

        // The argument order must match the TenGames constructor: id, date, game, average, throws,
        // finish, MD, won, session, target.
        TenGames games = new TenGames(cursor.getInt(0),
                cursor.getLong(1), cursor.getString(2), cursor.getString(3),
                cursor.getInt(4), cursor.getInt(5),
                cursor.getInt(6), cursor.getInt(7),
                cursor.getLong(8), cursor.getInt(9));
        cursor.close();
        // return games
        return games;
    }

    // Getting All games
    public List<TenGames> getAllGamesByDate(Boolean order) {
        List<TenGames> gameList = new ArrayList<>();
        // Select All Query
        String selectQuery;
        if (order) {
            // Sorting is by the stored Date value, so newest first with true only holds when every
            // row used the same time unit.
            selectQuery = "SELECT * FROM Games ORDER BY Date DESC";
        } else {
            selectQuery = "SELECT * FROM Games ORDER BY Date ASC";
        }

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TenGames games = new TenGames();
                // Each setter reads the column position fixed by onCreate(). Average is kept as
                // text, and Date and Session are read as long.
                games.setID(cursor.getInt(0));
                games.setDate(cursor.getLong(1));
                games.setGame(cursor.getString(2));
                games.setAverage(cursor.getString(3));
                games.setThrows(cursor.getInt(4));
                games.setFinish(cursor.getInt(5));
                games.setMD(cursor.getInt(6));
                games.setWon(cursor.getInt(7));
                games.setSession(cursor.getLong(8));
                games.setTarget(cursor.getInt(9));

                // Adding game to list
                gameList.add(games);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return game list
        return gameList;
    }

    // Getting All sesion games
    public List<TenGames> getAllGamesBySession(String session) {
        List<TenGames> gameList = new ArrayList<>();
        // Select All Query
        String selectQuery;

        // The session is bound as a parameter, so the string is never spliced into the SQL text.
        // Integer affinity on Session lets "12" match 12.
        selectQuery = "SELECT * FROM Games WHERE Session = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(session)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TenGames games = new TenGames();
                games.setID(cursor.getInt(0));
                games.setDate(cursor.getLong(1));
                games.setGame(cursor.getString(2));
                games.setAverage(cursor.getString(3));
                games.setThrows(cursor.getInt(4));
                games.setFinish(cursor.getInt(5));
                games.setMD(cursor.getInt(6));
                games.setWon(cursor.getInt(7));
                games.setSession(cursor.getLong(8));
                games.setTarget(cursor.getInt(9));

                // Adding game to list
                gameList.add(games);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return game list
        return gameList;
    }

    // Getting All games by target
    public List<TenGames> getAllGamesByTarget(int target) {
        List<TenGames> gameList = new ArrayList<>();
        // Select All Query
        String selectQuery;
        // The int target is written directly into the SQL text. Because it is an int, the text is
        // always a plain number such as 20.
        selectQuery = "SELECT * FROM Games WHERE Target = " + target;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TenGames games = new TenGames();
                games.setID(cursor.getInt(0));
                games.setDate(cursor.getLong(1));
                games.setGame(cursor.getString(2));
                games.setAverage(cursor.getString(3));
                games.setThrows(cursor.getInt(4));
                games.setFinish(cursor.getInt(5));
                games.setMD(cursor.getInt(6));
                games.setWon(cursor.getInt(7));
                games.setSession(cursor.getLong(8));
                games.setTarget(cursor.getInt(9));

                // Adding game to list
                gameList.add(games);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return game list
        return gameList;
    }

    // Getting All games by target between dates
    public List<TenGames> getAllGamesByTargetBetweenDays(int target, Long startDate, Long endDate) {
        List<TenGames> gameList = new ArrayList<>();
        // Select All Query
        String selectQuery;
        // Combines an exact target match with the inclusive date range. As elsewhere, endDate must
        // be the earlier bound and startDate the later one.
        selectQuery = "SELECT * FROM Games WHERE Target = " + target +
                " AND " + KEY_DATE + " BETWEEN " + endDate + " AND " + startDate;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TenGames games = new TenGames();
                games.setID(cursor.getInt(0));
                games.setDate(cursor.getLong(1));
                games.setGame(cursor.getString(2));
                games.setAverage(cursor.getString(3));
                games.setThrows(cursor.getInt(4));
                games.setFinish(cursor.getInt(5));
                games.setMD(cursor.getInt(6));
                games.setWon(cursor.getInt(7));
                games.setSession(cursor.getLong(8));
                games.setTarget(cursor.getInt(9));

                // Adding game to list
                gameList.add(games);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return game list
        return gameList;
    }

    // Getting All games between 2 dates
    public List<TenGames> getAllGamesByDateBetweenDays(Boolean order, Long startDate, Long endDate) {
        List<TenGames> gameList = new ArrayList<>();
        // Select All Query
        String selectQuery;
        if (order) {
            // Filters by the inclusive date range first, then orders the surviving rows by Date in
            // the chosen direction.
            selectQuery = "SELECT * FROM Games WHERE " + KEY_DATE + " BETWEEN " + endDate + " AND " + startDate + " ORDER BY " + KEY_DATE + " DESC";
        } else {
            selectQuery = "SELECT * FROM Games WHERE " + KEY_DATE + " BETWEEN " + endDate + " AND " + startDate + " ORDER BY " + KEY_DATE + " ASC";
        }

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TenGames games = new TenGames();
                games.setID(cursor.getInt(0));
                games.setDate(cursor.getLong(1));
                games.setGame(cursor.getString(2));
                games.setAverage(cursor.getString(3));
                games.setThrows(cursor.getInt(4));
                games.setFinish(cursor.getInt(5));
                games.setMD(cursor.getInt(6));
                games.setWon(cursor.getInt(7));
                games.setSession(cursor.getLong(8));
                games.setTarget(cursor.getInt(9));

                // Adding game to list
                gameList.add(games);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return game list
        return gameList;
    }

    // Getting All games_order by Finish
    public List<TenGames> getAllGamesByFinish(Boolean order) {
        List<TenGames> gameList = new ArrayList<>();
        // Select All Query
        String selectQuery;
        if (order) {
            // Sorts the whole table by Finish. Rows sharing a Finish value come back in no
            // guaranteed relative order.
            selectQuery = "SELECT * FROM Games ORDER BY Finish DESC";
        } else {
            selectQuery = "SELECT * FROM Games ORDER BY Finish ASC";
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TenGames games = new TenGames();
                games.setID(cursor.getInt(0));
                games.setDate(cursor.getLong(1));
                games.setGame(cursor.getString(2));
                games.setAverage(cursor.getString(3));
                games.setThrows(cursor.getInt(4));
                games.setFinish(cursor.getInt(5));
                games.setMD(cursor.getInt(6));
                games.setWon(cursor.getInt(7));
                games.setSession(cursor.getLong(8));
                games.setTarget(cursor.getInt(9));

                // Adding game to list
                gameList.add(games);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return game list
        return gameList;
    }

    // Getting All games_order by Darts
    public List<TenGames> getAllGamesByDarts(Boolean order) {
        List<TenGames> gameList = new ArrayList<>();
        // Select All Query
        String selectQuery;
        if (order) {
            // Despite the method name, the sort column is Throws. The order flag picks
            // highest-first with true.
            selectQuery = "SELECT * FROM Games ORDER BY Throws DESC";
        } else {
            selectQuery = "SELECT * FROM Games ORDER BY Throws ASC";
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TenGames games = new TenGames();
                games.setID(cursor.getInt(0));
                games.setDate(cursor.getLong(1));
                games.setGame(cursor.getString(2));
                games.setAverage(cursor.getString(3));
                games.setThrows(cursor.getInt(4));
                games.setFinish(cursor.getInt(5));
                games.setMD(cursor.getInt(6));
                games.setWon(cursor.getInt(7));
                games.setSession(cursor.getLong(8));
                games.setTarget(cursor.getInt(9));

                // Adding game to list
                gameList.add(games);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return game list
        return gameList;
    }

    // Getting All games group by Averages
    public List<TenGames> getNumberOfGamesByAverage() {
        List<TenGames> gameList = new ArrayList<>();
        // Select All Query
        String selectQuery;
        // Groups on the exact stored text, so "45.0" and "45" form separate groups. Ordering uses
        // CAST AS REAL, which takes the longest numeric prefix. For example, "45.5" sorts as 45.5.
        selectQuery = "SELECT " + KEY_AVERAGE + ", COUNT(" + KEY_AVERAGE + ") FROM " + TABLE_GAMES + " GROUP BY " + KEY_AVERAGE + " ORDER BY CAST(" + KEY_AVERAGE + " AS REAL) ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TenGames games = new TenGames();
                // The Average text is copied unchanged, so callers see the same spelling as the
                // stored value of that group.
                games.setAverage(cursor.getString(0));
                // The ID field carries the number of games with this average
                games.setID(cursor.getInt(1));
                // Adding game to list
                gameList.add(games);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return game list
        return gameList;
    }

    // Getting the count of legs between averages
    public int getCountBetweenAverages(String value1, String value2) {
        String countQuery;
        // Both bounds are cast to REAL and the range is inclusive. value1 must be the smaller:
        // with "40" and "50", averages from 40.0 through 50.0 are counted. COUNT(Average) skips
        // rows whose Average is NULL.
        countQuery = "SELECT COUNT(" + KEY_AVERAGE + ") AS Result FROM " + TABLE_GAMES + " WHERE CAST(" + KEY_AVERAGE +
                " AS REAL) BETWEEN CAST(? AS REAL) AND CAST(? AS REAL)";

        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf on a String returns its contents, or the text "null" for a null
        // reference, which CAST turns into 0.
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(value1), String.valueOf(value2)});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    // Getting specific games between averages
    public List<TenGames> getSpecificGamesByAverage(String value1, String value2) {
        List<TenGames> gameList = new ArrayList<>();
        // Select All Query
        String selectQuery;
        // Uses the same inclusive numeric range as getCountBetweenAverages(), so the size of this
        // list equals that count for the same bounds. The result is sorted by numeric average.
        selectQuery = "SELECT * FROM Games WHERE CAST(Average AS REAL) BETWEEN Cast(? AS REAL) AND CAST(? AS REAL) ORDER BY CAST(Average AS REAL) ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(value1), String.valueOf(value2)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TenGames games = new TenGames();
                games.setID(cursor.getInt(0));
                games.setDate(cursor.getLong(1));
                games.setGame(cursor.getString(2));
                games.setAverage(cursor.getString(3));
                games.setThrows(cursor.getInt(4));
                games.setFinish(cursor.getInt(5));
                games.setMD(cursor.getInt(6));
                games.setWon(cursor.getInt(7));
                games.setSession(cursor.getLong(8));
                games.setTarget(cursor.getInt(9));
                // Adding game to list
                gameList.add(games);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return game list
        return gameList;
    }

    // Getting the count of legs with MD
    public int getCountMissedDartsGames() {
        String countQuery;
        // Rows with MD of -1 or lower are left out, and so are rows where MD is NULL, because a
        // comparison with NULL is never true.
        countQuery = "SELECT COUNT(" + KEY_MD + ") AS Result FROM " + TABLE_GAMES + " WHERE " + KEY_MD + " > -1";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    public List<TenGames> getGamesByMD() {
        List<TenGames> gameList = new ArrayList<>();
        // Returns the same rows that getCountMissedDartsGames() counts, in table order, since no
        // ORDER BY is given.
        String selectQuery = "SELECT * FROM " + TABLE_GAMES + " WHERE " + KEY_MD + " > -1";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TenGames games = new TenGames();
                games.setID(cursor.getInt(0));
                games.setDate(cursor.getLong(1));
                games.setGame(cursor.getString(2));
                games.setAverage(cursor.getString(3));
                games.setThrows(cursor.getInt(4));
                games.setFinish(cursor.getInt(5));
                games.setMD(cursor.getInt(6));
                games.setWon(cursor.getInt(7));
                games.setSession(cursor.getLong(8));
                games.setTarget(cursor.getInt(9));

                // Adding game to list
                gameList.add(games);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return game list
        return gameList;
    }

    public List<TenGames> getGamesByMDBetweenDays(Long startDate, Long endDate) {
        List<TenGames> gameList = new ArrayList<>();
        // Adds the inclusive date range to the MD filter. Both conditions must hold for a row to
        // be included.
        String selectQuery = "SELECT * FROM " + TABLE_GAMES + " WHERE " + KEY_MD + " > -1 AND " + KEY_DATE + " BETWEEN " + endDate + " AND " + startDate;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TenGames games = new TenGames();
                games.setID(cursor.getInt(0));
                games.setDate(cursor.getLong(1));
                games.setGame(cursor.getString(2));
                games.setAverage(cursor.getString(3));
                games.setThrows(cursor.getInt(4));
                games.setFinish(cursor.getInt(5));
                games.setMD(cursor.getInt(6));
                games.setWon(cursor.getInt(7));
                games.setSession(cursor.getLong(8));
                games.setTarget(cursor.getInt(9));

                // Adding game to list
                gameList.add(games);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return game list
        return gameList;
    }

    // Getting top finishes
    public List<TenGames> getTopFinishes() {
        List<TenGames> gameList = new ArrayList<>();
        // Every row is returned, sorted by Finish with the largest first. The caller decides how
        // many count as top.
        String selectQuery = "SELECT Date, Finish FROM " + TABLE_GAMES + " ORDER BY Finish DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TenGames games = new TenGames();
                games.setDate(cursor.getLong(0));
                games.setFinish(cursor.getInt(1));
                // Adding game to list
                gameList.add(games);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return game list
        return gameList;
    }

    // Getting top finishes between dates
    public List<TenGames> getTopFinishesBetweenDays(Long startDate, Long endDate) {
        List<TenGames> gameList = new ArrayList<>();
        // Only Date and Finish are selected, so the returned objects carry just those two fields.
        // The date bounds follow the endDate-first rule.
        String selectQuery = "SELECT " + KEY_DATE +
                ", " + KEY_FINISH + " FROM " + TABLE_GAMES + " WHERE " + KEY_DATE +
                " BETWEEN " + endDate + " AND " + startDate + " ORDER BY " + KEY_FINISH + " DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TenGames games = new TenGames();
                games.setDate(cursor.getLong(0));
                games.setFinish(cursor.getInt(1));
                // Adding game to list
                gameList.add(games);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return game list
        return gameList;
    }

    // Updating single game
    public int updateGame(TenGames game) {
        // Unlike add(), this keeps the connection open after the write.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DATE, game.getDate());
        values.put(KEY_GAME, game.getGame());
        values.put(KEY_AVERAGE, game.getAverage());
        values.put(KEY_THROWS, game.getThrows());
        values.put(KEY_FINISH, game.getFinish());
        values.put(KEY_MD, game.getMD());
        values.put(KEY_WON, game.getWon());
        values.put(KEY_SESSION, game.getSession());
        values.put(KEY_TARGET, game.getTarget());

        // updating row
        return db.update(TABLE_GAMES, values, KEY_ID + " = ?",
                new String[]{String.valueOf(game.getID())});
    }
    // Deleting the games of a session
    public void deleteGame(String[] ids) {
        // Despite the method name, every row whose Session equals the bound value is deleted, not
        // a single game.
        SQLiteDatabase db = this.getWritableDatabase();
        // The array is bound to the single placeholder, so it must hold exactly one value: the
        // session to remove.
        db.delete(TABLE_GAMES, KEY_SESSION + " = ?", ids);
        db.close();
    }

    // Getting games Count
    public int getGamesCount() {
        // Counts rows by fetching them all and asking the cursor for its size. getLegsCount()
        // computes the same number.
        String countQuery = "SELECT  * FROM " + TABLE_GAMES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // Getting sessions Count
    public int getSessionsCount() {
        // DISTINCT reduces the result to one row per session value, so the cursor size is the
        // number of sessions.
        String countQuery = "SELECT DISTINCT " + KEY_SESSION + " FROM " + TABLE_GAMES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // Getting sessions Count between days
    public int getSessionsCountBetweenDays(Long startDate, Long endDate) {
        // Counts sessions with at least one row inside the inclusive range. A session that spans
        // the boundary still counts once.
        String countQuery = "SELECT DISTINCT " + KEY_SESSION + " FROM " + TABLE_GAMES +
                " WHERE " + KEY_DATE + " BETWEEN " + endDate + " AND " + startDate;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // Getting the count of sessions between 2 dates
    public int getGamesCountBetweenDates(Long startDate, Long endDate) {
        // Despite the method name, this counts distinct sessions in the range, not rows. For the
        // same bounds it gives the same result as getSessionsCountBetweenDays().
        String countQuery = "SELECT DISTINCT " + KEY_SESSION + " FROM " + TABLE_GAMES + " WHERE " + KEY_DATE + " BETWEEN " + endDate + " AND " + startDate;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // Getting the count of legs between dates
    public int getLegsCountBetweenDays(Long startDate, Long endDate) {
        // Counts individual rows whose Date lies in the inclusive range from endDate up to
        // startDate.
        String countQuery = "SELECT * FROM " + TABLE_GAMES + " WHERE " + KEY_DATE + " BETWEEN " + endDate + " AND " + startDate;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // Getting the count of legs
    public int getLegsCount() {
        // Each row is one leg here, so this is the total number of stored rows.
        String countQuery = "SELECT * FROM " + TABLE_GAMES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // Getting the grand average
    public Double getGrandAverage() {
        // Commas are turned into dots before casting, so an average stored as "45,6" counts as
        // 45.6. The mean is taken across every row in the table.
        String countQuery = "SELECT AVG(CAST(REPLACE(" + KEY_AVERAGE + ", ',', '.') AS NUMERIC)) FROM " + TABLE_GAMES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        double average = cursor.getDouble(0);
        cursor.close();
        return average;
    }

    // Getting the grand average between dates
    public Double getGrandAverageBetweenDates(Long startDate, Long endDate) {
        // The same comma-to-dot conversion as getGrandAverage(), restricted to rows inside the
        // inclusive date range.
        String countQuery = "SELECT AVG(CAST(REPLACE(" + KEY_AVERAGE + ", ',', '.') AS NUMERIC)) FROM " + TABLE_GAMES +
                " WHERE " + KEY_DATE + " BETWEEN " + endDate + " AND " + startDate;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        double average = cursor.getDouble(0);
        cursor.close();
        return average;
    }

    // Getting the average finish
    public Double getAverageFinish() {
        // Averages Finish over all rows, so rows with a Finish of 0 pull the mean down, while NULL
        // Finish values are skipped by AVG.
        String countQuery = "SELECT AVG( Finish) FROM " + TABLE_GAMES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        double average = cursor.getDouble(0);
        cursor.close();
        return average;
    }

    // Getting the average finish between dates
    public Double getAverageFinishBetweenDates(Long startDate, Long endDate) {
        // The same mean as getAverageFinish(), limited to the inclusive date range. With no
        // matching rows, AVG yields SQL NULL.
        String countQuery = "SELECT AVG( Finish) FROM " + TABLE_GAMES + " WHERE " + KEY_DATE +
                " BETWEEN " + endDate + " AND " + startDate;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        double average = cursor.getDouble(0);
        cursor.close();
        return average;
    }

    // Getting total throws
    public int getTotalThrows() {
        // SUM over an empty table yields SQL NULL rather than 0. The total is read back as an int.
        String countQuery = "SELECT SUM( Throws) FROM " + TABLE_GAMES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }
}
