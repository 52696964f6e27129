/*
 * Groups a list of TenChildData rows under one date, together with average, won and lost summaries
 * as strings, a won-game count, a session label and three integer counters. Everything is set in
 * the constructor; only the won-game count and the three counters have setters. getGr_list and
 * getItems return the same list reference that was passed in, so changes made through either one
 * are seen by the group.
 */
package nl.vellalix.dartpro;

import java.util.ArrayList;

public class TenGroupData {
    private Long Date;
    private String Avg,Won,Lost;
    private ArrayList<TenChildData> gr_list;
    private int wonGame;
    private String Session;
    private Integer n100,n140,n180;

    public Integer getN100() {
        return n100;
    }

    public void setN100(Integer n100) {
        this.n100 = n100;
    }

    public Integer getN140() {
        return n140;
    }

    public void setN140(Integer n140) {
        this.n140 = n140;
    }

    public Integer getN180() {
        return n180;
    }

    public void setN180(Integer n180) {
        this.n180 = n180;
    }

    public int getWonGame() {
        return wonGame;
    }

    public void setWonGame(int wonGame) {
        this.wonGame = wonGame;
    }

    public String getSession() {
        return Session;
    }

    public Long getDate() {
        return Date;
    }
    public String getAvg() {
        return Avg;
    }
    public String getWon() {
        return Won;
    }
    public String getLost() {
        return Lost;
    }

    public ArrayList<TenChildData> getGr_list() {
        return gr_list;
    }

    /**
     * Arguments are stored in order, and i100, i140 and i180 go into n100, n140 and n180.
     */
    public TenGroupData(Long date, String avg, String won,String lost, ArrayList<TenChildData> grlist,
                        int wg, String session, Integer i100, Integer i140, Integer i180) {
        Date   = date;
        Avg    = avg;
        Won    = won;
        Lost  = lost;
        gr_list = grlist;
        wonGame = wg;
        Session = session;
        n100 = i100;
        n140 = i140;
        n180 = i180;
    }

    /**
     * Same reference as getGr_list.
     */
    public ArrayList<TenChildData> getItems() { return gr_list; }

}
