package nl.vellalix.dartpro;

/**
 * Plain holder for one row of the Games table in the "ShootOut" database: one saved shoot-out
 * session. All fields are boxed and stay null unless a constructor or setter sets them.
 */
public class ShootOutGames {

    //private variables
    Integer _ID;
    /**
     * Start of the session in epoch milliseconds.
     */
    Long _Date;
    /**
     * Milliseconds from the start of the session to its save.
     */
    Long _Duration;
    /**
     * Kept as text as given (Double.toString), e.g. "67.33333333333333".
     */
    String _Average;
    /**
     * Every visit score followed by "#", e.g. "100#60#".
     */
    String _Game;
    /**
     * Number of visits of three darts.
     */
    Integer _NThrows;
    /**
     * Whole-number share in % of the visits per bucket, kept as text ("33.0").
     */
    String _Min60;
    String _Plus60;
    String _Plus100;
    String _Plus140;
    String _Plus180;
    /**
     * Visits of exactly 100, 140 and 180.
     */
    Integer _N100;
    Integer _N140;
    Integer _N180;

    // Empty constructor
    public ShootOutGames(){

    }

    // constructor
    public ShootOutGames(Integer id){
        this._ID = id;
    }

    // constructor
    public ShootOutGames(Long date, Long duration, String average, String game, Integer nThrows, String min60, String plus60, String plus100, String plus140, String plus180, Integer n100, Integer n140, Integer n180){
        this._Date = date;
        this._Duration = duration;
        this._Average = average;
        this._Game = game;
        this._NThrows = nThrows;
        this._Min60 = min60;
        this._Plus60 = plus60;
        this._Plus100 = plus100;
        this._Plus140 = plus140;
        this._Plus180 = plus180;
        this._N100 = n100;
        this._N140 = n140;
        this._N180 = n180;
    }

    // constructor
    public ShootOutGames(Integer id, Long date, Long duration, String average, String game, Integer nThrows, String min60, String plus60, String plus100, String plus140, String plus180, Integer n100, Integer n140, Integer n180){
        this._ID = id;
        this._Date = date;
        this._Duration = duration;
        this._Average = average;
        this._Game = game;
        this._NThrows = nThrows;
        this._Min60 = min60;
        this._Plus60 = plus60;
        this._Plus100 = plus100;
        this._Plus140 = plus140;
        this._Plus180 = plus180;
        this._N100 = n100;
        this._N140 = n140;
        this._N180 = n180;
    }

    // getting ID
    public int getID(){
        // Unboxes _ID, so this throws NullPointerException on any object whose id was never set.
        return this._ID;
    }

    // setting id
    public void setID(int id){
        this._ID = id;
    }

    // getting date
    public Long getDate(){
        return this._Date;
    }

    // setting date
    public void setDate(Long date){
        this._Date = date;
    }

    // getting duration
    public Long getDuration(){
        return this._Duration;
    }

    // setting duration
    public void setDuration(Long duration){
        this._Duration = duration;
    }

    // getting average
    public String getAverage(){
        return this._Average;
    }

    // setting average
    public void setAverage(String average){
        this._Average = average;
    }

    // getting game
    public String getGame(){
        return this._Game;
    }

    // setting game
    public void setGame(String game){
        this._Game = game;
    }

    // getting number of visits
    public Integer getNThrows(){
        return this._NThrows;
    }

    // setting number of visits
    public void setNThrows(Integer nThrows){
        this._NThrows = nThrows;
    }

    // getting share below 60
    public String getMin60(){
        return this._Min60;
    }

    // setting share below 60
    public void setMin60(String min60){
        this._Min60 = min60;
    }

    // getting share 60-99
    public String getPlus60(){
        return this._Plus60;
    }

    // setting share 60-99
    public void setPlus60(String plus60){
        this._Plus60 = plus60;
    }

    // getting share 100-139
    public String getPlus100(){
        return this._Plus100;
    }

    // setting share 100-139
    public void setPlus100(String plus100){
        this._Plus100 = plus100;
    }

    // getting share 140-179
    public String getPlus140(){
        return this._Plus140;
    }

    // setting share 140-179
    public void setPlus140(String plus140){
        this._Plus140 = plus140;
    }

    // getting share of 180
    public String getPlus180(){
        return this._Plus180;
    }

    // setting share of 180
    public void setPlus180(String plus180){
        this._Plus180 = plus180;
    }

    // getting visits of 100
    public Integer getN100(){
        return this._N100;
    }

    // setting visits of 100
    public void setN100(Integer n100){
        this._N100 = n100;
    }

    // getting visits of 140
    public Integer getN140(){
        return this._N140;
    }

    // setting visits of 140
    public void setN140(Integer n140){
        this._N140 = n140;
    }

    // getting visits of 180
    public Integer getN180(){
        return this._N180;
    }

    // setting visits of 180
    public void setN180(Integer n180){
        this._N180 = n180;
    }

}
