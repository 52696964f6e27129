package nl.vellalix.dartpro;

/**
 * One row of the Games table. The fields are boxed, so any can be null, and each query sets only
 * the columns it reads.
 */
public class N01Games {
	
	
    // fields
    
    Integer _ID;
    Long _Date;
    String _Game;
    String _Start;
    String _Average;
    Integer _Throws;
    Integer _Finish;
    Integer _MD;
    Integer _DI;
    
     
    // Empty constructor
    public N01Games(){
     
    }
    // constructor
    public N01Games(Integer id, Long date, String game, String start, String average, Integer throwz, Integer finish, Integer md, Integer di){
        // Full constructor in schema column order, matching the positions read in getGame.
        this._ID = id;
        this._Date = date;
        this._Game = game;
        this._Start = start;
        this._Average = average;
        this._Throws = throwz;
        this._Finish = finish;
        this._MD = md;
        this._DI = di;
    }
     
    // constructor
    public N01Games(Long date, String game, String start, String average, Integer throwz, Integer finish, Integer md, Integer di){	
    	// Constructor without an id, for new rows. add ignores the id anyway, since the database
    	// assigns it.
    	this._Date = date;
        this._Game = game;
        this._Start = start;
        this._Average = average;
        this._Throws = throwz;
        this._Finish = finish;
        this._MD = md;
        this._DI = di;
    }
    
    // constructor
    public N01Games(Integer id) {
        this._ID = id;    	
	}    

	// constructor for getting the date and finish from database
    public N01Games(Long date, Integer finish){
        // Fits rows that hold only Date and Finish, the two columns getTopFinishes reads; _ID
        // stays null.
        this._Date = date;
        this._Finish = finish;
    }

    // constructor for the start score only
    public N01Games(String start){
        // Fits rows that hold only Start, as getDistinctGamesByType returns.
        this._Start = start;
    }
    // getting ID
    public int getID(){
        // Unboxing to int throws NullPointerException when _ID is null, as on objects from
        // getTopFinishes and getDistinctGamesByType.
        return this._ID;
    }

     
    // setting id
    public void setID(int id){
        this._ID = id;
    }
    
    
    // getting Game
    public String getGame(){
        return this._Game;
    }
     
    // setting game
    public void setGame(String game){
        this._Game = game;
    } 
    
    
    // getting Start Score
    public String getStart(){
        return this._Start;
    }
     
    // setting Start Score
    public void setStart(String start){
        this._Start = start;
    }     
    
    
    
    // getting Date
    public Long getDate(){
        return this._Date;
    }
     
    // setting Date
    public void setDate(Long date){
        this._Date = date;
    }
    
    // getting Throws
    public Integer getThrows(){
        return this._Throws;
    }
     
    // setting Throws
    public void setThrows(Integer throwz){
        this._Throws = throwz;
    }  
    
    
    // getting Average
    public String getAverage(){
        return this._Average;
    }
     
    // setting Average
    public void setAverage(String average){
        this._Average = average;
    }    
    
    // getting Finish
    public Integer getFinish(){
        return this._Finish;
    }
     
    // setting Finish
    public void setFinish(Integer finish){
        this._Finish = finish;
    } 
    
    // getting Missed Darts
    public Integer getMD(){
        return this._MD;
    }
     
    // setting Missed Darts
    public void setMD(Integer md){
        this._MD = md;
    }
    
    // getting Double In
    public Integer getDI(){
        return this._DI;
    }
     
    // setting Double In
    public void setDI(Integer di){
        this._DI = di;
    }
}
