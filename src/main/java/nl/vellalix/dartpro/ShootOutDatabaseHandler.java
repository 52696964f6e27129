package nl.vellalix.dartpro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite helper for the single Games table in the "ShootOut" database. Each row holds one saved
 * shoot-out session. The list queries read columns by position 0 to 13, so the column order in
 * onCreate must stay as created. Every range query takes the newer bound first and the older bound
 * second, and both bounds are epoch milliseconds, as the stored dates are.
 */
public class ShootOutDatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    public static final int DATABASE_VERSION = 1;

    // Database Name (MainActivity's backup copies the file under this name)
    private static final String DATABASE_NAME = "ShootOut";

    // Games table name
    private static final String TABLE_GAMES = "Games";

    // Games Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_DATE = "Date";
    private static final String KEY_DURATION = "Duration";
    private static final String KEY_AVERAGE = "Average";
    private static final String KEY_GAME = "Game";
    private static final String KEY_NTHROWS = "NThrows";
    private static final String KEY_MIN60 = "Min60";
    private static final String KEY_PLUS60 = "Plus60";
    private static final String KEY_PLUS100 = "Plus100";
    private static final String KEY_PLUS140 = "Plus140";
    private static final String KEY_PLUS180 = "Plus180";
    private static final String KEY_N100 = "N100";
    private static final String KEY_N140 = "N140";
    private static final String KEY_N180 = "N180";

    // Average and the bucket shares are text and may use a comma as decimal separator, so they
    // are turned into numbers before sorting or averaging.
    private static final String AVERAGE_AS_NUMBER = "CAST(REPLACE(" + KEY_AVERAGE + ", ',', '.') AS REAL)";

    private static final String WHERE_BETWEEN = " WHERE " + KEY_DATE + " BETWEEN ? AND ?";

    public ShootOutDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Date defaults to the current Unix time in seconds only when the insert leaves it out;
        // add always puts the session start in milliseconds.
        String CREATE_GAMES_TABLE = "CREATE TABLE " + TABLE_GAMES + "("
                + KEY_ID        + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_DATE      + " INTEGER NOT NULL DEFAULT (strftime('%s','now')),"
                + KEY_DURATION  + " INTEGER,"
                + KEY_AVERAGE   + " TEXT,"
                + KEY_GAME      + " TEXT,"
                + KEY_NTHROWS   + " INTEGER,"
                + KEY_MIN60     + " TEXT,"
                + KEY_PLUS60    + " TEXT,"
                + KEY_PLUS100   + " TEXT,"
                + KEY_PLUS140   + " TEXT,"
                + KEY_PLUS180   + " TEXT,"
                + KEY_N100      + " INTEGER,"
                + KEY_N140      + " INTEGER,"
                + KEY_N180      + " INTEGER)";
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
    void add(ShootOutGames game) {
        // No id is supplied, so AUTOINCREMENT assigns it.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_DATE, game.getDate());
        values.put(KEY_DURATION, game.getDuration());
        values.put(KEY_AVERAGE, game.getAverage());
        values.put(KEY_GAME, game.getGame());
        values.put(KEY_NTHROWS, game.getNThrows());
        values.put(KEY_MIN60, game.getMin60());
        values.put(KEY_PLUS60, game.getPlus60());
        values.put(KEY_PLUS100, game.getPlus100());
        values.put(KEY_PLUS140, game.getPlus140());
        values.put(KEY_PLUS180, game.getPlus180());
        values.put(KEY_N100, game.getN100());
        values.put(KEY_N140, game.getN140());
        values.put(KEY_N180, game.getN180());

        // Inserting Row
        db.insert(TABLE_GAMES, null, values);
        db.close(); // Closing database connection
    }

    // Getting single game
    ShootOutGames getGame(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Column order here matches the constructor's argument order.
        Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID, KEY_DATE, KEY_DURATION, KEY_AVERAGE, KEY_GAME, KEY_NTHROWS,
                        KEY_MIN60, KEY_PLUS60, KEY_PLUS100, KEY_PLUS140, KEY_PLUS180, KEY_N100, KEY_N140, KEY_N180 },
                KEY_ID + "=?", new String[] { String.valueOf(id) }, null, null, null, null);

        // Precondition: the id must exist. With no match the reads below throw.
        if (cursor != null)
            cursor.moveToFirst();
        ShootOutGames game = new ShootOutGames(
                Integer.valueOf(cursor.getInt(0)),
                Long.valueOf(cursor.getLong(1)),
                Long.valueOf(cursor.getLong(2)),
                cursor.getString(3),
                cursor.getString(4),
                Integer.valueOf(cursor.getInt(5)),
                cursor.getString(6),
                cursor.getString(7),
                cursor.getString(8),
                cursor.getString(9),
                cursor.getString(10),
                Integer.valueOf(cursor.getInt(11)),
                Integer.valueOf(cursor.getInt(12)),
                Integer.valueOf(cursor.getInt(13))
        );
        cursor.close();

        return game;
    }

    // Get All Games by Date
    public List<ShootOutGames> getAllGamesByDate(Boolean desc) {
        // desc is unboxed, so a null argument throws NullPointerException.
        return getGames("SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_DATE + (desc ? " DESC" : " ASC"), null);
    }

    // Get All Games by Date between days
    public List<ShootOutGames> getAllGamesByDateBetweenDays(Boolean desc, Long dateBefore, Long dateAfter) {
        // BETWEEN includes both ends; dateAfter is the lower bound and dateBefore the upper.
        return getGames("SELECT * FROM " + TABLE_GAMES + WHERE_BETWEEN + " ORDER BY " + KEY_DATE + (desc ? " DESC" : " ASC"),
                new String[] { String.valueOf(dateAfter), String.valueOf(dateBefore) });
    }

    // Get All Games by Average
    public List<ShootOutGames> getAllGamesByAverage(Boolean desc) {
        // Compared as text, "9.5" would sort after "45.0".
        return getGames("SELECT * FROM " + TABLE_GAMES + " ORDER BY " + AVERAGE_AS_NUMBER + (desc ? " DESC" : " ASC"), null);
    }

    // Get All Games by the visits of 100
    public List<ShootOutGames> getAllGamesByHundred(Boolean desc) {
        return getGames("SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_N100 + (desc ? " DESC" : " ASC"), null);
    }

    // Get All Games by the visits of 140
    public List<ShootOutGames> getAllGamesByHundredForty(Boolean desc) {
        return getGames("SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_N140 + (desc ? " DESC" : " ASC"), null);
    }

    // Get All Games by the visits of 180
    public List<ShootOutGames> getAllGamesByHundredEighty(Boolean desc) {
        return getGames("SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_N180 + (desc ? " DESC" : " ASC"), null);
    }

    // Runs a SELECT * query and fills one ShootOutGames per row
    private List<ShootOutGames> getGames(String selectQuery, String[] selectionArgs) {

        List<ShootOutGames> gameList = new ArrayList<ShootOutGames>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // SELECT * indexes 0 to 13 rely on the CREATE TABLE column order.
            do {
                ShootOutGames game = new ShootOutGames();
                game.setID(cursor.getInt(0));
                game.setDate(cursor.getLong(1));
                game.setDuration(cursor.getLong(2));
                game.setAverage(cursor.getString(3));
                game.setGame(cursor.getString(4));
                game.setNThrows(cursor.getInt(5));
                game.setMin60(cursor.getString(6));
                game.setPlus60(cursor.getString(7));
                game.setPlus100(cursor.getString(8));
                game.setPlus140(cursor.getString(9));
                game.setPlus180(cursor.getString(10));
                game.setN100(cursor.getInt(11));
                game.setN140(cursor.getInt(12));
                game.setN180(cursor.getInt(13));

                // Adding game to list
                gameList.add(game);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return game list
        return gameList;
    }

    // Get the ten highest averages
    public List<ShootOutGames> getTopAverages() {
        return getTopAverages("SELECT " + KEY_DATE + ", " + KEY_DURATION + ", " + KEY_AVERAGE + ", " + KEY_NTHROWS
                + " FROM " + TABLE_GAMES + " ORDER BY " + AVERAGE_AS_NUMBER + " DESC LIMIT 10", null);
    }

    // Get the ten highest averages between days
    public List<ShootOutGames> getTopAveragesBetweenDates(Long dateBefore, Long dateAfter) {
        return getTopAverages("SELECT " + KEY_DATE + ", " + KEY_DURATION + ", " + KEY_AVERAGE + ", " + KEY_NTHROWS
                + " FROM " + TABLE_GAMES + WHERE_BETWEEN + " ORDER BY " + AVERAGE_AS_NUMBER + " DESC LIMIT 10",
                new String[] { String.valueOf(dateAfter), String.valueOf(dateBefore) });
    }

    // Only Date, Duration, Average and NThrows are filled in; the other fields stay null.
    private List<ShootOutGames> getTopAverages(String selectQuery, String[] selectionArgs) {

        List<ShootOutGames> gameList = new ArrayList<ShootOutGames>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

        if (cursor.moveToFirst()) {
            do {
                ShootOutGames game = new ShootOutGames();
                game.setDate(cursor.getLong(0));
                game.setDuration(cursor.getLong(1));
                game.setAverage(cursor.getString(2));
                game.setNThrows(cursor.getInt(3));

                gameList.add(game);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return gameList;
    }

    // Deleting single game
    public void deleteGame(ShootOutGames game) {
        // Deleting an id that is not stored changes nothing.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_GAMES, KEY_ID + " = ?",
                new String[] { String.valueOf(game.getID()) });
        db.close();
    }

    // Getting games Count
    public int getGamesCount() {
        return getInt("SELECT COUNT(*) FROM " + TABLE_GAMES, null);
    }

    // Getting games Count between days
    public int getGamesCountBetweenDates(Long dateBefore, Long dateAfter) {
        return getInt("SELECT COUNT(*) FROM " + TABLE_GAMES + WHERE_BETWEEN,
                new String[] { String.valueOf(dateAfter), String.valueOf(dateBefore) });
    }

    private int getInt(String countQuery, String[] selectionArgs) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, selectionArgs);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Average of Average over every stored session, 0 when there are none.
     */
    public Double getGrandAverage() {
        return getAverageOf(KEY_AVERAGE);
    }

    public Double getGrandAverageBetweenDates(Long dateBefore, Long dateAfter) {
        return getAverageOfBetweenDates(KEY_AVERAGE, dateBefore, dateAfter);
    }

    // Average share in % of the visits below 60
    public Double getMin60() {
        return getAverageOf(KEY_MIN60);
    }

    public Double getMin60BetweenDates(Long dateBefore, Long dateAfter) {
        return getAverageOfBetweenDates(KEY_MIN60, dateBefore, dateAfter);
    }

    // Average share in % of the visits of 60-99
    public Double getPlus60() {
        return getAverageOf(KEY_PLUS60);
    }

    public Double getPlus60BetweenDates(Long dateBefore, Long dateAfter) {
        return getAverageOfBetweenDates(KEY_PLUS60, dateBefore, dateAfter);
    }

    // Average share in % of the visits of 100-139
    public Double getPlus100() {
        return getAverageOf(KEY_PLUS100);
    }

    public Double getPlus100BetweenDates(Long dateBefore, Long dateAfter) {
        return getAverageOfBetweenDates(KEY_PLUS100, dateBefore, dateAfter);
    }

    // Average share in % of the visits of 140-179
    public Double getPlus140() {
        return getAverageOf(KEY_PLUS140);
    }

    public Double getPlus140BetweenDates(Long dateBefore, Long dateAfter) {
        return getAverageOfBetweenDates(KEY_PLUS140, dateBefore, dateAfter);
    }

    // Average share in % of the visits of 180
    public Double getPlus180() {
        return getAverageOf(KEY_PLUS180);
    }

    public Double getPlus180BetweenDates(Long dateBefore, Long dateAfter) {
        return getAverageOfBetweenDates(KEY_PLUS180, dateBefore, dateAfter);
    }

    // AVG over no rows yields NULL, read here as 0.
    private Double getAverageOf(String column) {
        return getDouble("SELECT AVG(CAST(REPLACE(" + column + ", ',', '.') AS NUMERIC)) FROM " + TABLE_GAMES, null);
    }

    private Double getAverageOfBetweenDates(String column, Long dateBefore, Long dateAfter) {
        return getDouble("SELECT AVG(CAST(REPLACE(" + column + ", ',', '.') AS NUMERIC)) FROM " + TABLE_GAMES + WHERE_BETWEEN,
                new String[] { String.valueOf(dateAfter), String.valueOf(dateBefore) });
    }

    private Double getDouble(String avgQuery, String[] selectionArgs) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(avgQuery, selectionArgs);
        cursor.moveToFirst();
        double avg = cursor.getDouble(0);
        cursor.close();
        return avg;
    }

}
