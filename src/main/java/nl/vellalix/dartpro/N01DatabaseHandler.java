/*
 * Stores played dart games in one SQLite table and reads them back either as N01Games objects or
 * as single statistics. SQLiteOpenHelper builds the table on first open through onCreate, and
 * onUpgrade adds the MD and DI columns to databases at version 1. Every other method opens the
 * database through the helper when it is called. add and updateGame map N01Games getters onto
 * columns by name. The list readers run SELECT * and copy columns into setters by position, so
 * they depend on the column order fixed in onCreate. Queries choose a sort direction from a
 * Boolean flag, filter the Start column through a bound parameter and write date bounds into the
 * SQL text as numbers, while aggregate methods read one value from the first result row.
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
 * The superclass opens the database named by DATABASE_NAME on the first getReadableDatabase or
 * getWritableDatabase call. At that point it runs onCreate or onUpgrade, depending on the version
 * stored in the file compared with DATABASE_VERSION.
 */
public class N01DatabaseHandler extends SQLiteOpenHelper{
	
	// Version 2 added 2 Columns (MD, DI)
    public static final int DATABASE_VERSION = 2;
   
    // Database Name
    private static final String DATABASE_NAME = "n01";
   
    // Table name
    private static final String TABLE_GAMES = "Games";
   
    // n01 Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_DATE = "Date";
    private static final String KEY_GAME = "Game";
    private static final String KEY_START = "Start";
    private static final String KEY_AVERAGE = "Average";
    private static final String KEY_THROWS = "Throws";
    private static final String KEY_FINISH = "Finish";
    /**
     * Rows that existed before version 2 hold -1 here from the upgrade default, and the
     * missed-dart queries keep only rows whose MD is above -1.
     */
    private static final String KEY_MD = "MD";
    private static final String KEY_DOUBLE_IN = "DI";
   
    /**
     * The null factory argument makes SQLite use its default cursor factory.
     */
    public N01DatabaseHandler(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
   
    // This is only for the creating of the Table
    @Override
    public void onCreate(SQLiteDatabase db) {
            // The column order here sets the indexes the readers use: id 0, Date 1, Game 2, Start
            // 3, Average 4, Throws 5, Finish 6, MD 7, DI 8. Date defaults to the current Unix time
            // in seconds, but only for an insert that omits the column, which add never does; an
            // explicit null date is refused by NOT NULL. Start and Average are TEXT, which is why
            // the sorting and averaging queries cast them.
            String CREATE_N01_TABLE = "CREATE TABLE " + TABLE_GAMES + "("
                            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
        + KEY_DATE + " INTEGER NOT NULL DEFAULT (strftime('%s','now')),"
                            + KEY_GAME + " TEXT,"
                            + KEY_START + " TEXT,"
                            + KEY_AVERAGE + " TEXT,"
                            + KEY_THROWS + " INTEGER,"
                            + KEY_FINISH + " INTEGER,"
                            + KEY_MD + " INTEGER,"
                            + KEY_DOUBLE_IN + " INTEGER"
                            +")";
            db.execSQL(CREATE_N01_TABLE);
    }
    
   
    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Testing only oldVersion lets a version-1 database reach version 2 in one pass. A
        // database already at 2 never runs these statements, because onCreate already includes
        // both columns.
        if (oldVersion < 2) {
        	// ADD COLUMN appends at the end of each row, so upgraded tables keep MD at index 7 and
        	// DI at index 8, the same as newly created ones. Existing games get MD -1, which the
        	// MD queries exclude, and DI 0. The quoted defaults are stored as integers because of
        	// the column's INTEGER affinity.
        	db.execSQL("ALTER TABLE " + TABLE_GAMES + " ADD COLUMN " + KEY_MD + " INTEGER DEFAULT '-1'");
        	db.execSQL("ALTER TABLE " + TABLE_GAMES + " ADD COLUMN " + KEY_DOUBLE_IN + " INTEGER DEFAULT '0'");
        }
    }
   
    // Add a new game
    void add(N01Games n01) {
            // The id is left out of the values, so AUTOINCREMENT assigns it; every other field is
            // written from the getters, nulls included.
            SQLiteDatabase db = this.getWritableDatabase();
   
            ContentValues values = new ContentValues();
            values.put(KEY_DATE, n01.getDate());
            values.put(KEY_GAME, n01.getGame());
            values.put(KEY_START, n01.getStart());
            values.put(KEY_AVERAGE, n01.getAverage());
            values.put(KEY_THROWS, n01.getThrows());
            values.put(KEY_FINISH, n01.getFinish());
            // A null MD is stored as NULL, and NULL > -1 is not true, so the missed-dart queries
            // skip such rows just like -1.
            values.put(KEY_MD, n01.getMD());
            values.put(KEY_DOUBLE_IN, n01.getDI());
   
            // Inserting Row
            db.insert(TABLE_GAMES, null, values);
            // The next call on this helper opens a new connection.
            db.close(); // Closing database connection
    }
   
    // Get game by id
    N01Games getGame(int id) {
            // The id is passed as a bound argument against the primary key, so at most one row
            // matches.
            SQLiteDatabase db = this.getReadableDatabase();
   
            Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID,
                            KEY_DATE, KEY_GAME, KEY_START, KEY_AVERAGE, KEY_THROWS, KEY_FINISH, KEY_MD, KEY_DOUBLE_IN }, KEY_ID + "=?",
                            new String[] { String.valueOf(id) }, null, null, null, null);
            // If no row has this id, moveToFirst returns false and the reads below throw, so
            // callers must pass an existing id.
            if (cursor != null)
                    cursor.moveToFirst();
   
            // The indexes follow the projection above, which lists the columns in table order, and
            // they feed the nine-argument constructor.
            N01Games n01 = new N01Games(
            cursor.getInt(0), 
            cursor.getLong(1), 
            cursor.getString(2), 
            cursor.getString(3), 
            cursor.getString(4), 
            cursor.getInt(5),
            cursor.getInt(6),
            cursor.getInt(7),
            cursor.getInt(8)
            );
            cursor.close();
    
            // return
            return n01;
    }
   
    // Get All games, sorted by date
    public List<N01Games> getAllGamesByDate(Boolean sort) {
            // The method returns an empty list when the table has no rows.
            List<N01Games> n01List = new ArrayList<N01Games>();
   
    Boolean sortOrder = sort;
    String sortQuery;
    // Comparing the Boolean with true unboxes it, so a null sort throws NullPointerException. true
    // orders by Date descending and false orders ascending.
    if (sortOrder == true) {
    	sortQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_DATE + " DESC";
    } else {
    	sortQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_DATE + " ASC";
    }
            // Select All Query
            String selectQuery = sortQuery;
   
            SQLiteDatabase db = this.getWritableDatabase();
            // The SQL is built only from constants, so no bind arguments are passed.
            Cursor cursor = db.rawQuery(selectQuery, null);
   
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                    // The do-while runs once for the row that moveToFirst already selected, then
                    // once per further row. Indexes 0 to 8 assume SELECT * returns columns in the
                    // order onCreate and onUpgrade give them.
                    do {
                            N01Games n01 = new N01Games();
                            n01.setID(cursor.getInt(0));
                            n01.setDate(cursor.getLong(1));
                            n01.setGame(cursor.getString(2));
                            n01.setStart(cursor.getString(3));
                            n01.setAverage(cursor.getString(4));
                            n01.setThrows(cursor.getInt(5));                           
                            n01.setFinish(cursor.getInt(6));
                            n01.setMD(cursor.getInt(7));
                            n01.setDI(cursor.getInt(8));
                            n01List.add(n01);
                    } while (cursor.moveToNext());
            }
            // Only the cursor is closed; the database connection stays open for later calls.
            cursor.close();
   
            // return game list
            return n01List;
    }
    
    
 // Get All games, sorted by date, filtered by type
    public List<N01Games> getAllGamesByDateByType(Boolean sort, String type) {
            List<N01Games> n01List = new ArrayList<N01Games>();
   
    String sortQuery;
    Boolean sortOrder = sort;
    String outputType = type;   
    
    if (sortOrder == true) {
    	// Start is compared through the ? placeholder as an exact text match, so "501" matches
    	// only rows whose Start is that string.
    	sortQuery = "SELECT * FROM " + TABLE_GAMES + " WHERE " + KEY_START + " = ? ORDER BY " + KEY_DATE + " DESC";
    } else {
    	sortQuery = "SELECT * FROM " + TABLE_GAMES + " WHERE " + KEY_START + " = ? ORDER BY " + KEY_DATE + " ASC";
    }
            // Select All Query
            String selectQuery = sortQuery;
   
            SQLiteDatabase db = this.getWritableDatabase();
            // String.valueOf turns a null type into the text "null", so a null argument matches
            // only rows holding that text instead of raising an error.
            Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(outputType) });
   
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                    do {
                            N01Games n01 = new N01Games();
                            n01.setID(cursor.getInt(0));
                            n01.setDate(cursor.getLong(1));
                            n01.setGame(cursor.getString(2));
                            n01.setStart(cursor.getString(3));
                            n01.setAverage(cursor.getString(4));
                            n01.setThrows(cursor.getInt(5));                           
                            n01.setFinish(cursor.getInt(6));
                            n01.setMD(cursor.getInt(7));
                            n01.setDI(cursor.getInt(8));
                            n01List.add(n01);
                    } while (cursor.moveToNext());
            }
            cursor.close();
   
            // return game list
            return n01List;
    }
    
    
    // Get All games, sorted by date between certain dates
    public List<N01Games> getAllGamesByDateBetweenDays(
            Boolean sort, 
            Long startDate, 
            Long endDate) {
            List<N01Games> n01List = new ArrayList<N01Games>();
   
    Long start = startDate;
    Long end = endDate;
    String sortQuery;    
    Boolean sortOrder = sort;
    
    if (sortOrder == true) {
    	// The bounds are written as BETWEEN end AND start. SQL BETWEEN is inclusive and expects
    	// the lower bound first, so a row matches only when endDate <= Date <= startDate. For
    	// example, startDate 2000 and endDate 1000 match Date 1000 through 2000, and swapping them
    	// matches nothing. A null bound is concatenated as the word null, which makes BETWEEN
    	// yield NULL and the list empty.
    	sortQuery = "SELECT * FROM " + TABLE_GAMES + " WHERE " + KEY_DATE + " BETWEEN " + end + " AND " + start + " ORDER BY " + KEY_DATE + " DESC";
    } else {
    	sortQuery = "SELECT * FROM " + TABLE_GAMES + " WHERE " + KEY_DATE + " BETWEEN " + end + " AND " + start + " ORDER BY " + KEY_DATE + " ASC";
    }
            // Select All Query
            String selectQuery = sortQuery;
   
            SQLiteDatabase db = this.getWritableDatabase();
            // Both bounds are already inside the SQL text, so nothing is bound.
            Cursor cursor = db.rawQuery(selectQuery, null);
   
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                    do {
                            N01Games n01 = new N01Games();
                            n01.setID(cursor.getInt(0));
                            n01.setDate(cursor.getLong(1));
                            n01.setGame(cursor.getString(2));
                            n01.setStart(cursor.getString(3));
                            n01.setAverage(cursor.getString(4));
                            n01.setThrows(cursor.getInt(5));                           
                            n01.setFinish(cursor.getInt(6));
                            n01.setMD(cursor.getInt(7));
                            n01.setDI(cursor.getInt(8));
                            n01List.add(n01);
                    } while (cursor.moveToNext());
            }
            cursor.close();
   
            // return game list
            return n01List;
    }
    
    
// Get All games, sorted by date between certain dates, filtered by type
    public List<N01Games> getAllGamesByTypeByDateBetweenDays(Boolean sort, String type, Long startDate, Long endDate) {
            List<N01Games> n01List = new ArrayList<N01Games>();
   
    Long start = startDate;
    Long end = endDate;
    String sortQuery;
    Boolean sortOrder = sort;   
    String outputType = type;
    
    if (sortOrder == true) {
    	// This combines the inclusive date window, endDate up to startDate, with the exact Start
    	// match. Only the type is a bound argument; the dates are literal numbers.
    	sortQuery = "SELECT * FROM " + TABLE_GAMES + " WHERE " + KEY_DATE + " BETWEEN " + end + " AND " + start + " AND " + KEY_START + " = ? ORDER BY " + KEY_DATE + " DESC";
    } else {
    	sortQuery = "SELECT * FROM " + TABLE_GAMES + " WHERE " + KEY_DATE + " BETWEEN " + end + " AND " + start + " AND " + KEY_START + " = ? ORDER BY " + KEY_DATE + " ASC";
    }
            // Select All Query
            String selectQuery = sortQuery;
   
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(outputType) });
   
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                    do {
                            N01Games n01 = new N01Games();
                            n01.setID(cursor.getInt(0));
                            n01.setDate(cursor.getLong(1));
                            n01.setGame(cursor.getString(2));
                            n01.setStart(cursor.getString(3));
                            n01.setAverage(cursor.getString(4));
                            n01.setThrows(cursor.getInt(5));                           
                            n01.setFinish(cursor.getInt(6));
                            n01.setMD(cursor.getInt(7));
                            n01.setDI(cursor.getInt(8));
                            n01List.add(n01);
                    } while (cursor.moveToNext());
            }
            cursor.close();
   
            // return game list
            return n01List;
    }
    
// Get All games, sorted by Type
    public List<N01Games> getAllGamesByType(Boolean sort) {
            List<N01Games> n01List = new ArrayList<N01Games>();
   
    String sortQuery;
    Boolean sortOrder = sort;
   
    if (sortOrder == true) {
    	// Start is TEXT, so the cast gives a numeric order: for 301, 501 and 1001, ASC yields 301,
    	// 501, 1001, while plain text order would put 1001 first. Text with no leading digits
    	// casts to 0. Rows with the same Start come back in no defined order.
    	sortQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY CAST(" + KEY_START + " AS INTEGER) DESC";
    } else {
    	sortQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY CAST(" + KEY_START + " AS INTEGER) ASC";
    }
            // Select All Query
            String selectQuery = sortQuery;
   
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
   
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                    do {
                            N01Games n01 = new N01Games();
                            n01.setID(cursor.getInt(0));
                            n01.setDate(cursor.getLong(1));
                            n01.setGame(cursor.getString(2));
                            n01.setStart(cursor.getString(3));
                            n01.setAverage(cursor.getString(4));
                            n01.setThrows(cursor.getInt(5));                           
                            n01.setFinish(cursor.getInt(6));
                            n01.setMD(cursor.getInt(7));
                            n01.setDI(cursor.getInt(8));
                            n01List.add(n01);
                    } while (cursor.moveToNext());
            }
            cursor.close();
   
            // return game list
            return n01List;
    }
    
    
 // Get All games, sorted by Average
    public List<N01Games> getAllGamesByAverage(Boolean sort) {
            List<N01Games> n01List = new ArrayList<N01Games>();
   
    String sortQuery;
    Boolean sortOrder = sort;
   
    if (sortOrder == true) {
    	// Average is text that may use a comma as the decimal separator, and replacing it with a
    	// dot lets the cast read the fraction. For example, "45,67" becomes 45.67, while casting
    	// "45,67" directly would stop at the comma and give 45.
    	sortQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY CAST(REPLACE(" + KEY_AVERAGE + ", ',', '.') AS REAL) DESC";
    } else {
    	sortQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY CAST(REPLACE(" + KEY_AVERAGE + ", ',', '.') AS REAL) ASC";
    }
            // Select All Query
            String selectQuery = sortQuery;
   
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
   
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                    do {
                            N01Games n01 = new N01Games();
                            n01.setID(cursor.getInt(0));
                            n01.setDate(cursor.getLong(1));
                            n01.setGame(cursor.getString(2));
                            n01.setStart(cursor.getString(3));
                            n01.setAverage(cursor.getString(4));
                            n01.setThrows(cursor.getInt(5));                           
                            n01.setFinish(cursor.getInt(6));
                            n01.setMD(cursor.getInt(7));
                            n01.setDI(cursor.getInt(8));
                            n01List.add(n01);
                    } while (cursor.moveToNext());
            }
            cursor.close();
   
            // return game list
            return n01List;
    }
        
    
    
    
    
 // Get All games, sorted by Finish
    public List<N01Games> getAllGamesByFinish(Boolean sort) {
            List<N01Games> n01List = new ArrayList<N01Games>();
   
    String sortQuery;
    Boolean sortOrder = sort;
   
    if (sortOrder == true) {
    	// Finish is an INTEGER column, so it sorts numerically without a cast. Rows with a NULL
    	// finish come first in ASC and last in DESC, because SQLite orders NULL below every
    	// number.
    	sortQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_FINISH + " DESC";
    } else {
    	sortQuery = "SELECT * FROM " + TABLE_GAMES + " ORDER BY " + KEY_FINISH + " ASC";
    }
            // Select All Query
            String selectQuery = sortQuery;
   
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
   
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                    do {
                            N01Games n01 = new N01Games();
                            n01.setID(cursor.getInt(0));
                            n01.setDate(cursor.getLong(1));
                            n01.setGame(cursor.getString(2));
                            n01.setStart(cursor.getString(3));
                            n01.setAverage(cursor.getString(4));
                            n01.setThrows(cursor.getInt(5));                           
                            n01.setFinish(cursor.getInt(6));
                            n01.setMD(cursor.getInt(7));
                            n01.setDI(cursor.getInt(8));
                            n01List.add(n01);
                    } while (cursor.moveToNext());
            }
            cursor.close();
   
            // return game list
            return n01List;
    }
    
    
    public List<N01Games> getTopFinishes() {
        List<N01Games> n01List = new ArrayList<N01Games>();
        // Only Date and Finish are selected, so each returned object has just those two fields set
        // and the rest null. The list covers every row, highest finish first.
        String selectQuery = "SELECT " + KEY_DATE + ", " + KEY_FINISH + " FROM " + TABLE_GAMES + " ORDER BY " + KEY_FINISH + " DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
                do {
                        N01Games n01 = new N01Games();
                        // Indexes 0 and 1 refer to this two-column projection, not to the table
                        // order.
                        n01.setDate(cursor.getLong(0));
                        n01.setFinish(cursor.getInt(1));
                        n01List.add(n01);
                } while (cursor.moveToNext());
        }
        cursor.close();

        return n01List;
    }    
    
   
    // Update
    public int updateGame(N01Games n01) {
            SQLiteDatabase db = this.getWritableDatabase();
   
            // Every column except id is overwritten with the object's current values, nulls
            // included.
            ContentValues values = new ContentValues();
            values.put(KEY_DATE, n01.getDate());
            values.put(KEY_GAME, n01.getGame());
            values.put(KEY_START, n01.getStart());
            values.put(KEY_AVERAGE, n01.getAverage());
            values.put(KEY_THROWS, n01.getThrows());
            values.put(KEY_FINISH, n01.getFinish());
            values.put(KEY_MD, n01.getMD());
            values.put(KEY_DOUBLE_IN, n01.getDI());
   
            // The return value is the number of rows changed: 1 when a row has this id, 0 when
            // none does. getID unboxes the stored id, so an object with no id throws
            // NullPointerException here.
            return db.update(TABLE_GAMES, values, KEY_ID + " = ?",
                            new String[] { String.valueOf(n01.getID()) });
    }
   
    // Delete
    public void deleteGame(N01Games n01) {
            SQLiteDatabase db = this.getWritableDatabase();
            // Only the id is used to find the row, and an id with no row deletes nothing.
            db.delete(TABLE_GAMES, KEY_ID + " = ?",
                            new String[] { String.valueOf(n01.getID()) });
            db.close();
    }
   
    
    
    // Get the counts on database
    
    // Get Count
    public int getGamesCount() {
            // The count comes from fetching every row and asking the cursor for its size, so it
            // equals the number of rows in Games.
            String countQuery = "SELECT  * FROM " + TABLE_GAMES;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, null);
            int count = cursor.getCount();
            cursor.close();
            return count;
            
    }
    
    // Get Type Count (count of different types of games in table)
    public int getTypeCount() {
        // COUNT(DISTINCT Start) skips NULL, so games without a Start do not count as a type. The
        // aggregate always returns one row, so moveToFirst and getInt(0) below work even on an
        // empty table and give 0.
        String countQuery = "SELECT  COUNT (DISTINCT " + KEY_START + ") FROM " + TABLE_GAMES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
        
    }     
    
    
    // Get Count Between Two dates
    public int getGamesCountBetweenDates(Long startDate, Long endDate) {
            Long start = startDate;
            Long end = endDate;
            // This uses the same inclusive window as the list methods, with endDate as the earlier
            // bound. For example, startDate 2000 and endDate 1000 count rows dated 1000 through
            // 2000.
            String countQuery = "SELECT  * " 
                    + "FROM " + TABLE_GAMES + " "
                    + "WHERE " + KEY_DATE + " BETWEEN " + end + " AND " + start;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, null);
            int count = cursor.getCount();
            cursor.close();
            return count;
            
    }    
    
    
    // Get Count per type query
    public int getGamesCountByType(String type) {
            String outputType = type;
            // An aggregate without GROUP BY always returns exactly one row, so getInt(0) is 0 when
            // no Start matches the bound type.
            String countQuery =
            "SELECT COUNT(" + KEY_START + ") AS Result FROM " + TABLE_GAMES + " WHERE " + KEY_START + " = ?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(outputType) });
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            return count;
    }   
    
    
    
 // Get Count per type query between two dates
    public int getGamesCountByTypeBetweenDates(String type, Long startDate, Long endDate) {
            String outputType = type;
            Long start = startDate;
            Long end = endDate;	
            // The type is bound while the date bounds are written into the text, with endDate as
            // the lower end.
            String countQuery =
            "SELECT COUNT(" + KEY_START + ") AS Result " 
            + "FROM  " + TABLE_GAMES 
            + " WHERE " + KEY_DATE + " BETWEEN " + end + " AND " + start + " AND " + KEY_START + " = ?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(outputType) });
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            return count;
    }
    
    
    // Queries for AVERAGES
    
    // Get The actual Average for ALL records
    public Double getGrandAverage() {
    	// AVG gives each game equal weight, not each dart: per-game averages 40 and 60 give 50
    	// whatever their throw counts. REPLACE turns decimal commas into dots before the NUMERIC
    	// cast, and rows whose Average is NULL are left out of AVG.
    	String averageQuery = "SELECT AVG(CAST(REPLACE(" + KEY_AVERAGE + ", ',', '.') AS NUMERIC)) FROM " + TABLE_GAMES;
    	SQLiteDatabase db = this.getReadableDatabase();
    	Cursor cursor = db.rawQuery(averageQuery, null);
        cursor.moveToFirst();
        // AVG returns NULL when no rows qualify; the value is read with getDouble and boxed into
        // the Double return.
        double average = cursor.getDouble(0);
        cursor.close();
        return average;
    }    
    
    
    // Get The actual Average by GAME
    public Double getGrandAverageByType(String type) {
    	String outputType = type;
    	// The average is limited to one Start value, bound as an exact text match.
    	String averageQuery = 
        "SELECT AVG(CAST(REPLACE(" + KEY_AVERAGE + ", ',', '.') AS NUMERIC)) "
        + "FROM " + TABLE_GAMES + " "
        + "WHERE " + KEY_START + " = ?";
    	SQLiteDatabase db = this.getReadableDatabase();
    	Cursor cursor = db.rawQuery(averageQuery, new String[] { String.valueOf(outputType) });
        cursor.moveToFirst();
        double average = cursor.getDouble(0);
        cursor.close();
        return average;
    }      
    
    // Get The actual Average by BETWEEN DATES
    public Double getGrandAverageBetweenDates(Long startDate, Long endDate) {
    	Long start = startDate;
    	Long end = endDate;
    	// Only games dated from endDate up to startDate inclusive are averaged.
    	String averageQuery = 
        "SELECT AVG(CAST(REPLACE(" + KEY_AVERAGE + ", ',', '.') AS NUMERIC)) "
        + "FROM " + TABLE_GAMES + " "
        + "WHERE " + KEY_DATE + " BETWEEN " + end + " AND " + start;
    	SQLiteDatabase db = this.getReadableDatabase();
    	Cursor cursor = db.rawQuery(averageQuery, null);
        cursor.moveToFirst();
        double average = cursor.getDouble(0);
        cursor.close();
        return average;
    }      
    
    
    // Get The actual Average by GAME BY between DATES
    public Double getGrandAverageByTypeBetweenDates(String type, Long startDate, Long endDate) {
    	String outputType = type;
    	Long start = startDate;
    	Long end = endDate;	
    	// Both the date window and the type filter apply before averaging.
    	String averageQuery = 
        "SELECT AVG(CAST(REPLACE(" + KEY_AVERAGE + ", ',', '.') AS NUMERIC)) "
        + "FROM " + TABLE_GAMES + " "
        + "WHERE " + KEY_DATE + " BETWEEN " + end + " AND " + start + " AND " + KEY_START + " = ?";
    	SQLiteDatabase db = this.getReadableDatabase();
    	Cursor cursor = db.rawQuery(averageQuery, new String[] { String.valueOf(outputType) });
        cursor.moveToFirst();
        double average = cursor.getDouble(0);
        cursor.close();
        return average;
    }   
    

    
    // Get the AVERAGE FINISH

    	public Double getAverageFinish() {
		     	// AVG ignores NULL finishes and returns a fraction even though the column is
		     	// INTEGER: finishes 100 and 41 give 70.5.
		     	String totalThrowsQuery = "SELECT AVG( " + KEY_FINISH + ") FROM " + TABLE_GAMES;
		    	SQLiteDatabase db = this.getReadableDatabase();
		    	Cursor cursor = db.rawQuery(totalThrowsQuery, null);
		        cursor.moveToFirst();
		        double average = cursor.getDouble(0);
		        cursor.close();
		        return average;
		    }
    	
    // Get the TOTAL THROWS

	public int getTotalThrows() {
	    	// SUM adds Throws over all games and skips NULLs. The total is read with getInt, so it
	    	// must fit in 32 bits.
	    	String totalThrowsQuery = "SELECT SUM( " + KEY_THROWS + ") FROM " + TABLE_GAMES;
	    	SQLiteDatabase db = this.getReadableDatabase();
	    	Cursor cursor = db.rawQuery(totalThrowsQuery, null);
	        cursor.moveToFirst();
	        int total = cursor.getInt(0);
	        cursor.close();
	        return total;
	    }
  

    // Queries for Missed Darts
    
    // Get Count Missed Darts Queries
    public int getCountMissedDartsGames() {
    	
    	// This counts games whose MD is 0 or more. MD > -1 excludes the -1 the upgrade wrote into
    	// earlier rows, and it also excludes NULL, since NULL > -1 is not true.
    	String countMDQuery = "SELECT COUNT(" + KEY_MD + ") AS Result FROM " + TABLE_GAMES + " WHERE " + KEY_MD + " > -1";
    	SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countMDQuery, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }
    
    // select * for MD queries
    public List<N01Games> getGamesByMD() {
    	List<N01Games> n01List = new ArrayList<N01Games>();
    	// Full rows are returned for the same MD > -1 condition; with no ORDER BY their order is
    	// not defined.
    	String countMDQuery = "SELECT * FROM " + TABLE_GAMES + " WHERE " + KEY_MD + " > -1";
    	SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countMDQuery, null);
        
        if (cursor.moveToFirst()) {
            do {
                    N01Games n01 = new N01Games();
                    n01.setID(cursor.getInt(0));
                    n01.setDate(cursor.getLong(1));
                    n01.setGame(cursor.getString(2));
                    n01.setStart(cursor.getString(3));
                    n01.setAverage(cursor.getString(4));
                    n01.setThrows(cursor.getInt(5));                           
                    n01.setFinish(cursor.getInt(6));
                    n01.setMD(cursor.getInt(7));
                    n01.setDI(cursor.getInt(8));
                    n01List.add(n01);
            } while (cursor.moveToNext());
    }
        cursor.close();

        return n01List;
    }    
 
    // select * for MD queries BY TYPE
    public List<N01Games> getGamesByMDByType(String type) {
    	List<N01Games> n01List = new ArrayList<N01Games>();
    	String outputType = type;
    	// The exact Start match is added to the MD filter, with the type as the only bound
    	// argument.
    	String countMDQuery = "SELECT * FROM " + TABLE_GAMES + " WHERE " + KEY_MD + " > -1 AND " + KEY_START + " = ?";
    	SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countMDQuery, new String[] { String.valueOf(outputType) });
        
        if (cursor.moveToFirst()) {
            do {
                    N01Games n01 = new N01Games();
                    n01.setID(cursor.getInt(0));
                    n01.setDate(cursor.getLong(1));
                    n01.setGame(cursor.getString(2));
                    n01.setStart(cursor.getString(3));
                    n01.setAverage(cursor.getString(4));
                    n01.setThrows(cursor.getInt(5));                           
                    n01.setFinish(cursor.getInt(6));
                    n01.setMD(cursor.getInt(7));
                    n01.setDI(cursor.getInt(8));
                    n01List.add(n01);
            } while (cursor.moveToNext());
    }
        cursor.close();

        return n01List;
    }     
    
    
    // GET DISTINCT TYPES (Query)
    public List<N01Games> getDistinctGamesByType() {
    	List<N01Games> n01List = new ArrayList<N01Games>();
    	
    	// The result has one object per distinct Start value, with only start set. Casting to REAL
    	// orders the values numerically, for example 301 before 1001, and DISTINCT keeps a single
    	// NULL if any row lacks a Start.
    	String countQuery = 
    	"SELECT DISTINCT " + KEY_START + " FROM " + TABLE_GAMES + " "
    	+ "ORDER BY CAST(" + KEY_START + " AS REAL) ASC";
    	
    	SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        
        if (cursor.moveToFirst()) {
            do {
                    N01Games n01 = new N01Games();
                    // Index 0 is the single selected column.
                    n01.setStart(cursor.getString(0));
                    n01List.add(n01);
            } while (cursor.moveToNext());
    }
        cursor.close();

        return n01List;
	    } 
    
  // MD BETWEEN TWO DATES
    public List<N01Games> getGamesByMDBetweenDays(Long startDate, Long endDate) {
    	List<N01Games> n01List = new ArrayList<N01Games>();
    	
    	Long start = startDate;
    	Long end = endDate;
    	// The MD filter is combined with the inclusive window from endDate up to startDate. With
    	// no ORDER BY, row order is not defined.
    	String countMDQuery = "SELECT * FROM " + TABLE_GAMES + " WHERE " + KEY_MD + " > -1 AND " + KEY_DATE + " BETWEEN " + end + " AND " + start;
    	SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countMDQuery, null);
        
        if (cursor.moveToFirst()) {
            do {
                    N01Games n01 = new N01Games();
                    n01.setID(cursor.getInt(0));
                    n01.setDate(cursor.getLong(1));
                    n01.setGame(cursor.getString(2));
                    n01.setStart(cursor.getString(3));
                    n01.setAverage(cursor.getString(4));
                    n01.setThrows(cursor.getInt(5));                           
                    n01.setFinish(cursor.getInt(6));
                    n01.setMD(cursor.getInt(7));
                    n01.setDI(cursor.getInt(8));
                    n01List.add(n01);
            } while (cursor.moveToNext());
    }
        cursor.close();

        return n01List;
    }    
      
    
    
  // MD BETWEEN TWO DATES BY TYPE
    public List<N01Games> getGamesByMDBetweenDaysByType(String type, Long startDate, Long endDate) {
    	List<N01Games> n01List = new ArrayList<N01Games>();
    	String outputType = type;
    	Long start = startDate;
    	Long end = endDate;
    	// All three filters apply here: MD above -1, the date window with endDate as the lower
    	// bound, and the bound Start value.
    	String countMDQuery = "SELECT * FROM " + TABLE_GAMES + " WHERE " + KEY_MD + " > -1 AND " + KEY_DATE + " BETWEEN " + end + " AND " + start + " AND " + KEY_START + " = ?";
    	SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countMDQuery, new String[] { String.valueOf(outputType) });
        
        if (cursor.moveToFirst()) {
            do {
                    N01Games n01 = new N01Games();
                    n01.setID(cursor.getInt(0));
                    n01.setDate(cursor.getLong(1));
                    n01.setGame(cursor.getString(2));
                    n01.setStart(cursor.getString(3));
                    n01.setAverage(cursor.getString(4));
                    n01.setThrows(cursor.getInt(5));                           
                    n01.setFinish(cursor.getInt(6));
                    n01.setMD(cursor.getInt(7));
                    n01.setDI(cursor.getInt(8));
                    n01List.add(n01);
            } while (cursor.moveToNext());
    }
        cursor.close();

        return n01List;
    }    
}
