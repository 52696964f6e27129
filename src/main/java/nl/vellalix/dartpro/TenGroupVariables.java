/*
 * Immutable group holder that keeps a date, average, won and lost as strings, together with the
 * list of TenGroupData it was given.
 */
package nl.vellalix.dartpro;

import java.util.ArrayList;

public class TenGroupVariables {

    private String Lost;
    private String Date, Avg, Won;
    private ArrayList<TenGroupData> gr_list;

    public String getDate() {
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

    public ArrayList<TenGroupData> getGr_list() {
        return gr_list;
    }

    /**
     * The list is stored by reference.
     */
    public TenGroupVariables(String date, String avg, String won, String lost, ArrayList<TenGroupData> grlist) {
        Date = date;
        Avg = avg;
        Won = won;
        Lost = lost;
        gr_list = grlist;
    }


}
