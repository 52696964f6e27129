/*
 * Holds one cricket game as it is written to or read from the Games table: id, date, game text,
 * MPR as text, extra marks and throw count. The fields are boxed, so any value a constructor does
 * not set stays null. The constructor without an id fits a game that has not been inserted yet,
 * since SQLite assigns the id on insert.
 */
package nl.vellalix.dartpro;

public class CricketGames {

    //private variables
    Integer _ID;
    Long _Date;
    String _Game;
    /**
     * The database handler turns a comma into a dot before treating this value as a number, so
     * either decimal separator can be stored.
     */
    String _MPR;
    Integer _ExtraMarks;
    Integer _Throws;

    // Empty constructor
    public CricketGames(){

    }

    // constructor
    public CricketGames(Integer id){
        this._ID = id;
    }

    // constructor
    public CricketGames(Long date, String mpr){
        this._Date = date;
        this._MPR = mpr;
    }

    // constructor
    public CricketGames(Long date, String game, String mpr, Integer extramarks, Integer throwCount){
        this._Date = date;
        this._Game = game;
        this._MPR = mpr;
        this._ExtraMarks = extramarks;
        this._Throws = throwCount;
    }

    // constructor
    public CricketGames(Integer id, Long date, String game, String mpr, Integer extramarks, Integer throwCount){
        this._ID = id;
        this._Date = date;
        this._Game = game;
        this._MPR = mpr;
        this._ExtraMarks = extramarks;
        this._Throws = throwCount;
    }

    // getting ID
    public int getID(){
        return this._ID;
    }

    // setting id
    public void setID(int id){
        this._ID = id;
    }

    // getting game
    public String getGame(){
        return this._Game;
    }

    // setting game
    public void setGame(String game){
        this._Game = game;
    }

    // getting date
    public Long getDate(){
        return this._Date;
    }

    // setting date
    public void setDate(Long date){
        this._Date = date;
    }

    // getting mpr
    public String getMPR(){
        return this._MPR;
    }

    // setting mpr
    public void setMPR(String mpr){
        this._MPR = mpr;
    }

    // getting extramarks
    public Integer getExtraMarks(){
        return this._ExtraMarks;
    }

    // setting extramarks
    public void setExtraMarks(Integer extramarks){
        this._ExtraMarks = extramarks;
    }

    // getting throws
    public Integer getThrows(){
        return this._Throws;
    }

    // setting throws
    public void setThrows(Integer throwCount){
        this._Throws = throwCount;
    }

}
