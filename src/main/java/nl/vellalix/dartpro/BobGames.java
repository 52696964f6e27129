/*
 * Holds one stored game as boxed, mutable fields that start out null and are filled by whichever
 * constructor or setter is used; BobStats reads the game string and score from these objects to
 * build its per-double statistics.
 */
package nl.vellalix.dartpro;

public class BobGames {

    /***************************************************************************
     * Class variables
     */

    Integer _ID;
    Long _Date;
    /**
     * A '#'-separated list of entries, each "double,hits"; BobStats splits it this way and counts
     * three darts per entry.
     */
    String _Game;
    Integer _Double;
    /**
     * BobStats counts a game as finished when this is above zero; that comparison unboxes, so a
     * null score throws there.
     */
    Integer _Score;
    String _Avg;
    Long _Duration;

    /***************************************************************************
     * ______________ Constructors _______________
     */

    public BobGames() {
    }

    public BobGames(Integer id) {

        this._ID = id;
    }

    /**
     * Leaves every field except date and average null.
     */
    public BobGames(Long date, String avg) {

        this._Date = date;
        this._Avg = avg;
    }

    public BobGames(Long date, String game, Integer dbl, Integer score,
            String avg, Long duration) {

        this._Date = date;
        this._Game = game;
        this._Double = dbl;
        this._Score = score;
        this._Avg = avg;
        this._Duration = duration;
    }

    public BobGames(Integer id, Long date, String game, Integer dbl,
            Integer score, String avg, Long duration) {

        this._ID = id;
        this._Date = date;
        this._Game = game;
        this._Double = dbl;
        this._Score = score;
        this._Avg = avg;
        this._Duration = duration;
    }

    /***************************************************************************
     * ___________ Getters and Setters ___________
     */

    public int getID() {
        // Unboxes _ID, so it throws NullPointerException on objects built without an id (the
        // no-arg, date/average and six-argument constructors) until setID is called.
        return this._ID;
    }

    public void setID(int id) {
        this._ID = id;
    }

    public Long getDate() {
        return this._Date;
    }

    public void setDate(Long date) {
        this._Date = date;
    }

    public String getGame() {
        return this._Game;
    }

    public void setGame(String vGame) {
        this._Game = vGame;
    }

    public Integer getDouble() {
        return this._Double;
    }

    public void setDouble(int vDouble) {
        this._Double = vDouble;
    }

    public Integer getScore() {
        return this._Score;
    }

    public void setScore(int score) {
        this._Score = score;
    }

    public String getAvg() {
        return this._Avg;
    }

    public void setAvg(String score) {
        this._Avg = score;
    }

    public Long getDuration() {
        return this._Duration;
    }

    public void setDuration(Long duration) {
        this._Duration = duration;
    }
}
