package nl.vellalix.dartpro;

/**
 * One child row (one leg) of the Ten data list: visits allowed, leg number in its session,
 * leg average, darts used, won flag (1/0), sum of the leg's visit scores and the row id.
 */
public class TenChildData {
    private final Integer sections, legs, thrown, won, score;
    private final Double avg;
    private final int id;

    public TenChildData(Integer sections, Integer legs, Double avg, Integer thrown, Integer won,
            Integer score, int id) {
        this.sections = sections;
        this.legs = legs;
        this.avg = avg;
        this.thrown = thrown;
        this.won = won;
        this.score = score;
        this.id = id;
    }

    public Integer getSections() {
        return sections;
    }

    public Integer getLegs() {
        return legs;
    }

    public Double getAvg() {
        return avg;
    }

    public Integer getThrown() {
        return thrown;
    }

    public Integer getWon() {
        return won;
    }

    public int getID() {
        return id;
    }
}
