/*
 * Holds one row of ten-game results in nullable boxed fields, which are filled through one of
 * several constructors and then read or changed through plain getters and setters. Each
 * constructor sets only its own subset of fields and leaves the rest null. The two-argument
 * constructors differ only by the type of their second argument: a Long and Integer pair sets date
 * and target, while a Long and Double pair sets session and won ratio.
 */
package nl.vellalix.dartpro;

public class TenGames {

    /**
     * Set only by the ID constructors or setID; every other constructor leaves it null.
     */
    Integer _ID;
    Long    _Date;
    String  _Game;
    String  _Average;
    Integer _Throws;
    Integer _Finish;
    Integer _MD;
    Integer _Won;
    Long    _Session;
    Integer _Target;
    /**
     * Only the (session, wonRatio) constructor or setWonRatio fills this; both full constructors
     * leave it null.
     */
    Double _WonRatio;
    public TenGames() {}

    public TenGames(Integer ID) {
        this._ID = ID;
    }


    /**
     * Passing an Integer as the second argument selects this overload and not the Double one
     * below.
     */
    public TenGames(Long date, Integer target){
        this._Date = date;
        this._Target = target;
    }

    public TenGames(Long session, Double wonRatio){
        this._Session = session;
        this._WonRatio = wonRatio;
    }


    /**
     * Same as the next constructor but without an ID, so _ID stays null until setID is called.
     */
    public TenGames(Long date, String game,
                    String average, Integer nThrows, Integer finish,
                    Integer md, Integer won, Long session, Integer target){

        this._Date    = date;
        this._Game    = game;
        this._Average = average;
        this._Throws  = nThrows;
        this._Finish  = finish;
        this._MD      = md;
        this._Won     = won;
        this._Session = session;
        this._Target  = target;
    }

    public TenGames(Integer ID, Long date, String game,
                    String average, Integer nThrows, Integer finish,
                    Integer md, Integer won, Long session, Integer target){

        this._ID      = ID;
        this._Date    = date;
        this._Game    = game;
        this._Average = average;
        this._Throws  = nThrows;
        this._Finish  = finish;
        this._MD      = md;
        this._Won     = won;
        this._Session = session;
        this._Target  = target;
    }

    /**
     * Returning int unboxes _ID, so this throws NullPointerException when the object was built
     * without an ID and setID was never called.
     */
    public int getID(){
        return this._ID;
    }

    public void setID(int ID){
        this._ID = ID;
    }


    public String getGame() {
        return this._Game;
    }

    public void setGame(String game){
        this._Game = game;
    }


    public Long getDate() {
        return this._Date;
    }

    public void setDate(Long date){
        this._Date = date;
    }

    public Integer getThrows() {
        return this._Throws;
    }

    public void setThrows(Integer nThrows){
        this._Throws = nThrows;
    }



    public String getAverage() {
        return this._Average;
    }

    public void setAverage(String arvg){
        this._Average = arvg;
    }


    public Integer getFinish() {
        return this._Finish;
    }

    public void setFinish(Integer finish){
        this._Finish = finish;
    }

    public Integer getMD() {
        return this._MD;
    }

    public void setMD(Integer md){
        this._MD = md;
    }

    public Integer getWon() {
        return this._Won;
    }

    public void setWon(Integer won){
        this._Won = won;
    }

    public Long getSession() {
        return this._Session;
    }

    public void setSession(Long session){
        this._Session = session;
    }


    public Integer getTarget() {
        return this._Target;
    }

    public void setTarget(Integer target){
        this._Target = target;
    }

    public Double getWonRatio() {
        return this._WonRatio;
    }

    public void setWonRatio(Double ratio){
        this._WonRatio = ratio;
    }
}
