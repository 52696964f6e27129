/*
 * Data holder for one stored 501 game: date, game text, average kept as a string, throw count,
 * finish and MD. It has getters, setters, and constructors for partial or full rows, with or
 * without an ID.
 */
package nl.vellalix.dartpro;

public class S501Games {
    // Fields
    Integer _ID;
    private String _Game;
    Long _Date;
    private String _Average;
    private Integer _Throws;
    Integer _Finish;
    private Integer _MD;

    // Public constructors

    public S501Games()
    {

    }

    // With ID
    public S501Games(Integer ID)
    {
        this._ID = ID;
    }

    /**
     * Sets only the date and finish; every other field stays null.
     */
    public S501Games(Long Date, Integer Finish)
    {
        this._Date = Date;
        this._Finish = Finish;
    }

    // Without ID
    public S501Games(Long Date, String Game, String Average, Integer NoThrows, Integer Finishes, Integer MDs)
    {
        this._Date= Date;
        this._Game = Game;
        this._Average = Average;
        this._Throws = NoThrows;
        this._Finish = Finishes;
        this._MD = MDs;
    }

    // With ID
    public S501Games(Integer ID, Long Date, String Game, String Average, Integer NoThrows, Integer Finishes, Integer MDs)
    {
        this._ID = ID;
        this._Date = Date;
        this._Game = Game;
        this._Average = Average;
        this._Throws = NoThrows;
        this._Finish = Finishes;
        this._MD = MDs;
    }

    /**
     * Unboxes _ID, so an ID must first be set by a constructor or setID; the constructors without
     * an ID leave it null.
     */
    public int getID()
    {
        return this._ID;
    }

    public void setID(int ID)
    {
        this._ID = ID;
    }

    public String getGame()
    {
        return _Game;
    }

    public void setGame(String Game)
    {
        this._Game = Game;
    }

    public Long getDate()
    {
        return _Date;
    }

    public void setDate(Long Date)
    {
        this._Date = Date;
    }

    public Integer getThrows()
    {
        return _Throws;
    }

    public void setThrows(Integer Throws)
    {
        this._Throws = Throws;
    }

    public String getAverage()
    {
        return _Average;
    }

    public void setAverage(String Average)
    {
        this._Average = Average;
    }

    public Integer getFinish()
    {
        return _Finish;
    }

    public void setFinish(Integer Finish)
    {
        this._Finish = Finish;
    }

    public Integer getMD()
    {
        return _MD;
    }

    public void setMD(Integer MD)
    {
        this._MD = MD;
    }

}
