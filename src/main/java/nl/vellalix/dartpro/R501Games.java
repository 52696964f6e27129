/*
 * Holds one R501 game record in mutable fields that R501DatabaseHandler fills from its Games table
 * and writes back to it. The nine-argument constructor builds a game before it is stored and
 * leaves the ID null for the database to assign. The ten-argument constructor rebuilds a stored
 * row, ID included. ID and Legs are boxed Integers but are exposed through int accessors, so they
 * must be set before they are read.
 */
package nl.vellalix.dartpro;

public class R501Games {
	
	//variables
	Integer _ID;
	/**
	 * Kept as Long to match the integer Date column, which the handler reads with getLong.
	 */
	Long _Date;
	/**
	 * The averages are strings; the handler turns any comma into a point only when it sorts by
	 * them.
	 */
	String _Game1, _Game2, _Average1, _Average2, _Player1, _Player2, _Winner;
	Integer _Legs;
	
	//empty constructor
	public R501Games() {
	}
	
	//constructor
	public R501Games(Integer id) {
		this._ID = id;
	}
	
	//constructor
	public R501Games(Long date, String game1, String game2, String average1, String average2, String player1, String player2, Integer legs, String winner) {
		this._Date = date;
		this._Game1 = game1;
		this._Game2 = game2;
		this._Average1 = average1;
		this._Average2 = average2;
		this._Player1 = player1;
		this._Player2 = player2;
		this._Legs = legs;
		this._Winner = winner;
	}
	
	//constructor
	public R501Games(Integer ID, Long date, String game1, String game2, String average1, String average2,
			String player1, String player2, Integer legs, String winner) {
		this._ID = ID;
		this._Date = date;
		this._Game1 = game1;
		this._Game2 = game2;
		this._Average1 = average1;
		this._Average2 = average2;
		this._Player1 = player1;
		this._Player2 = player2;
		this._Legs = legs;
		this._Winner = winner;
	}
	
	//getter ID
	public int getID() {
		// Unboxes _ID, so calling this before an ID is set throws NullPointerException, for
		// example on a game built with the nine-argument constructor.
		return this._ID;
	}
	
	//setter ID
	public void setID(int id) {
		// Autoboxed into the Integer field.
		this._ID = id;
	}
	
	//getter Game1
	public String getGame1() {
		return this._Game1;
	}
	
	//setter Game1
	public void setGame1(String game1) {
		this._Game1 = game1;
	}
	
	//getter Game2
	public String getGame2() {
		return this._Game2;
	}
	
	//setter Game2
	public void setGame2 (String game2) {
		this._Game2 = game2;
	}
	
	//getter Date
	public Long getDate() {
		return this._Date;
	}
	
	//setter Date
	public void setDate(Long date) {
		this._Date = date;
	}
	
	//getter Average1
	public String getAverage1() {
		return this._Average1;
	}
	
	//setter Average1
	public void setAverage1(String average1) {
		this._Average1 = average1;
	}
	
	//getter Average2
	public String getAverage2() {
		return this._Average2;
	}
	
	//getter Legs
	public int getLegs() {
		// Same unboxing rule as getID: this throws if Legs was never set.
		return this._Legs;
	}
	
	//setter Legs
	public void setLegs(int legs) {
		this._Legs = legs;
	}
	
	//setter Average2
	public void setAverage2(String average2) {
		this._Average2 = average2;
	}
	
	//getter Player1
	public String getPlayer1() {
		return this._Player1;
	}
	
	//setter Player1
	public void setPlayer1(String player1) {
		this._Player1 = player1;
	}
	
	//getter Player2
	public String getPlayer2() {
		return this._Player2;
	}
	
	//setter Player2
	public void setPlayer2(String player2) {
		this._Player2 = player2;
	}
	
	//getter Winner
	public String getWinner() {
		return this._Winner;
	}
	
	//setter Winner
	public void setWinner(String winner) {
		this._Winner = winner;
	}
	
}
