package nl.vellalix.dartpro;

/**
 * Holds one row of the RTW Games table. Fields are boxed, so a value that was never set stays null
 * and is passed on as null.
 */
public class RTWGames {
	
	//Instantie Variables
	Integer _ID; //Game Id
	Long _Date; //Date
	/**
	 * Kept as text. The grand-average queries accept either ',' or '.' as the decimal separator.
	 */
	String _Average; //Game Average
	Integer _NThrows; //Total Darts
	Integer _Bull; //Total Bull's Eye
	String _Game; //Game Score
	
	//Constructor
	public RTWGames() {
	}
	
	//Constructor
	public RTWGames(Integer id) {
		this._ID = id;
	}
	
	//Constructor
	public RTWGames(Integer id, Long date, String average, Integer nthrows, Integer bull, String game) {
		this._ID = id;
		this._Date = date;
		this._Average = average;
		this._NThrows = nthrows;
		this._Bull = bull;
		this._Game = game;
	}
	
	//Constructor
	public RTWGames(Long date, String average, Integer nthrows, Integer bull, String game) {
		this._Date = date;
		this._Average = average;
		this._NThrows = nthrows;
		this._Bull = bull;
		this._Game = game;
	}
	
	//get Id
	public Integer getID() {
		return _ID;
	}
	
	//set Id
	public void setID(Integer id) {
		_ID = id;
	}
	
	//get Date
	public Long getDate() {
		return _Date;
	}
	
	//set Date
	public void setDate(Long date) {
		_Date = date;
	}
	
	//get Game
	public String getGame() {
		return _Game;
	}
	
	//set Game
	public void setGame(String game) {
		_Game = game;
	}
	
	//get Average
	public String getAverage() {
		return _Average;
	}
	
	//set Average
	public void setAverage(String average) {
		_Average = average;
	}
	
	//get total NThrows
	public Integer getNThrows() {
		return _NThrows;
	}
	
	//set total NThrows
	public void setNThrows(Integer nThrows) {
		_NThrows = nThrows;
	}
	
	//get Bull
	public Integer getBull() {
		return _Bull;
	}
	
	//set Bull
	public void setBull(Integer bull) {
		_Bull = bull;
	}
	
}
