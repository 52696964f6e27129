/*
 * Mutable record of one saved game: row id, date, two game texts, two averages held as text, two
 * player names, legs count and winner. M501DatabaseHandler reads its getters when writing a row
 * and fills a fresh instance through the setters when reading rows back. The fields are boxed
 * types, so any of them can be null, but getID and getLegs return int; calling either while its
 * field is null throws NullPointerException.
 */
package nl.vellalix.dartpro;

public class M501Games {
    /**
     * Package-private, so classes in nl.vellalix.dartpro can also read and write these fields
     * directly, bypassing the accessors.
     */
    Integer _ID;
    Long _Date;
    String _Game1;
    String _Game2;
     /**
      * Kept as text; the handler's sort queries swap ',' for '.' before treating it as a number.
      */
     String _Average1;
    String _Average2;
    String _Player1;
    String _Player2;
    Integer _Legs;
    String _Winner;


    // Empty constructor
    public M501Games(){

    }
    // constructor
    public M501Games(Integer ID){
        this._ID = ID;
    }
    /**
     * Leaves _ID null, so an object built here has no row id and getID() throws until setID is
     * called.
     */
    public M501Games(Long Date, String Game1, String Game2, String Average1, String Average2, String Player1, String Player2, Integer Legs, String Winner) {
        this._Date = Date;
        this._Game1 = Game1;
        this._Game2 = Game2;
        this._Average1 = Average1;
        this._Average2 = Average2;
        this._Player1 = Player1;
        this._Player2 = Player2;
        this._Legs = Legs;
        this._Winner = Winner;

    }

    // constructor
    public M501Games(Integer ID, Long Date, String Game1, String Game2, String Average1, String Average2, String Player1, String Player2, Integer Legs, String Winner){
        // Used by M501DatabaseHandler.getGame with every column of a stored row, the id included.
        this._ID = ID;
        this._Date = Date;
        this._Game1 = Game1;
        this._Game2 = Game2;
        this._Average1 = Average1;
        this._Average2 = Average2;
        this._Player1 = Player1;
        this._Player2 = Player2;
        this._Legs = Legs;
        this._Winner = Winner;
    }

    // getting ID
    public int getID(){
        // Unboxes _ID, so this throws NullPointerException on an object made by the empty or the
        // nine-argument constructor unless setID has been called.
        return this._ID;
    }

    // setting id
    public void setID(int id){
        this._ID = id;
    }


    // getting game1
    public String getGame1(){
        return this._Game1;
    }

    // setting game1
    public void setGame1(String game1){
        this._Game1 = game1;
    }

    // getting game2
    public String getGame2(){
        return this._Game2;
    }

    // setting game2
    public void setGame2(String game2){
        this._Game2 = game2;
    }

    // getting date
    public Long getDate(){
        return this._Date;
    }

    // setting date
    public void setDate(Long date){
        this._Date = date;
    }

    // getting average 1
    public String getAverage1(){
        return this._Average1;
    }

    // setting average 1
    public void setAverage1(String average1){
        this._Average1 = average1;
    }

    // getting average 2
    public String getAverage2(){
        return this._Average2;
    }
    // getting legs
    public int getLegs(){
        // Unboxes _Legs the same way; M501DatabaseHandler.add and updateGame call this, so both
        // fail if legs was never set.
        return this._Legs;
    }
    // setting legs
    public void setLegs(int legs){
        this._Legs = legs;
    }
    // setting average 2
    public void setAverage2(String average2){
        this._Average2 = average2;
    }
    // getting player 1
    public String getPlayer1(){
        return this._Player1;
    }

    // setting player 1
    public void setPlayer1(String Player1){
        this._Player1 = Player1;
    }
    // getting player 2
    public String getPlayer2(){
        return this._Player2;
    }
    // setting player 2
    public void setPlayer2(String Player2){
        this._Player2 = Player2;
    }
    // getting winner
    public String getWinner(){
        return this._Winner;
    }
    // setting winner
    public void setWinner(String Winner){
        this._Winner = Winner;
    }
}
