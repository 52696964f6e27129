/*
 * Plain data holder for one game row, with one field per Games column. The database handler fills
 * it through the ten-argument constructor or the setters, and reads it back through the getters.
 */
package nl.vellalix.dartpro;

public class L501Games {
	/**
	 * These are boxed so a game can exist before it has an id or a leg count. getID and getLegs
	 * unbox them to int, so those getters throw NullPointerException unless the field has been set
	 * first.
	 */
	Integer _ID, _Legs;
	Long _Date;
	/**
	 * The averages are strings, matching the TEXT columns they are stored in.
	 */
	String _Game1, _Game2, _Average1, _Average2, _Player1, _Player2, _Winner;

	
    public L501Games() {
    }
    public L501Games(Integer ID) {
        this._ID = ID;
    }
 
    // constructor
    public L501Games(Long Date, String Game1, String Game2, String Average1, String Average2, String Player1, String Player2, Integer Legs, String Winner) {
        // Builds a game without an id, as needed before insertion, since the database assigns the
        // key.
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
    public L501Games(Integer ID, Long Date, String Game1, String Game2, String Average1, String Average2, String Player1, String Player2, Integer Legs, String Winner) {
        // Used when a stored row is read back, so the id from the database is kept with the other
        // values.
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
        return this._ID;
    }
 
    // setting id
    public void setID(int id){
        this._ID = id;
    }
 
    // getting Game1
    public String getGame1(){
        return this._Game1;
    }
 
    // setting Game1
    public void setGame1(String Game1){
        this._Game1 = Game1;
    }
    
    // getting Game2
    public String getGame2(){
        return this._Game2;
    }
 
    // setting Game2
    public void setGame2(String Game2){
        this._Game2 = Game2;
    }
    
 // getting date
    public Long getDate(){
        return this._Date;
    }
 
    // setting date
    public void setDate(Long Date){
        this._Date = Date;
    }
 // getting Average1
    public String getAverage1(){
        return this._Average1;
    }
 
    // setting Average1
    public void setAverage1(String Average1){
        this._Average1 = Average1;
    }
 // getting Average2
    public String getAverage2(){
        return this._Average2;
    }
	public int getLegs() {
		return this._Legs;
	}
	public void setLegs(int legs) {
		this._Legs = legs;
		
	}
	// setting Average2
    public void setAverage2(String Average2){
        this._Average2 = Average2;
    }
    
 // getting Player1
    public String getPlayer1(){
        return this._Player1;
    }
 
    // setting Player1
    public void setPlayer1(String Player1){
        this._Player1 = Player1;
    }
 
 // getting Player2
    public String getPlayer2(){
        return this._Player2;
    }
 
    // setting Player2
    public void setPlayer2(String Player2){
        this._Player2 = Player2;
    }


	public String getWinner() {
		
		return this._Winner;
	}
    public void setWinner(String Winner){
    	this._Winner=Winner;
    }

}
