/*
 * Feeds an ExpandableListView from a list of TenGroupData groups, each holding a list of
 * TenChildData rows. The list asks getGroupCount and getChildrenCount for its size, then calls
 * getGroupView and getChildView to fill a recycled or newly inflated row for each visible
 * position. Both row builders read typefaces and a number formatter from static fields of
 * TenDataView. setNewItems swaps in a new list and context and triggers a redraw; positions serve
 * as ids, which is why hasStableIds returns false.
 */
package nl.vellalix.dartpro;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Used only to reach the layout inflater service in the two row builders; setNewItems can
     * replace it.
     */
    private Context context;

	/**
	 * Holds the caller's list reference as given, so the caller's later edits show once
	 * notifyDataSetChanged runs.
	 */
	private ArrayList<TenGroupData> list;
    /**
     * Date text colours picked per group in getGroupView; Green and Red come from colour resources
     * in the constructor, Gold is a fixed int.
     */
    int Green, Red, Gold=-617696;
    /**
     * df yields the day of month without padding; dfm yields the abbreviated month name, a line
     * break, then the four-digit year, with names in the device locale.
     */
    SimpleDateFormat df = new SimpleDateFormat("d", Locale.getDefault());
    SimpleDateFormat dfm = new SimpleDateFormat("MMM\nyyyy", Locale.getDefault());
	
	public ExpandableListAdapter(Context context, ArrayList<TenGroupData> list) {
		this.context = context;
		this.list = list;
        // Resolved once here; setNewItems swaps the context but does not reload these colours.
        Green = ContextCompat.getColor(context, R.color.above_avg_big_font);
        Red = ContextCompat.getColor(context, R.color.below_avg_big_font);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// No bounds check: an out-of-range group or child position throws
		// IndexOutOfBoundsException.
		ArrayList<TenChildData> items = list.get(groupPosition).getItems();
		return items.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups (every group's first child is 0); only their position
		// within the group matters.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		
		// A recycled row still carries the previous binding, so every text, visibility and
		// progress value below is set again on each call.
		View row = convertView;
		TenChildData child = (TenChildData) getChild(groupPosition, childPosition);

		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the root's XML layout params are not applied.
			row = inflater.inflate(R.layout.ten_list_child, null);
		}

		TextView lostName = (TextView) row.findViewById(R.id.TenDatatxtLegLost);
		TextView wonName = (TextView) row.findViewById(R.id.TenDatatxtLegWon);
		// Both labels get the leg count; the won check below decides which one stays visible.
		lostName.setText(String.valueOf(child.getLegs()));
		wonName.setText(String.valueOf(child.getLegs()));

		TextView Session = (TextView) row.findViewById(R.id.TenListChildtxtID);
		Session.setText(String.valueOf(child.getID()));

		TextView txtDetails = (TextView) row.findViewById(R.id.TentxtDetails);

		// Max is the section count times three, e.g. 10 sections give 30, so the details read like
		// 17/30 @ followed by the average formatted with TenDataView.df.
		Integer Max = child.getSections() * 3;
		Integer Sum = child.getThrown();
        txtDetails.setText(Sum.toString() + "/"+Max.toString()+" @ "+TenDataView.df.format(child.getAvg()));
		
		ProgressBar pbWon = (ProgressBar)row.findViewById(R.id.TenpbWon);
		ProgressBar pbLost = (ProgressBar)row.findViewById(R.id.TenpbLost);
		// A won value of 0 shows only the lost bar and label; any other value shows only the won
		// bar and label.
		if(child.getWon() == 0){
			pbLost.setVisibility(View.VISIBLE);
			pbWon.setVisibility(View.GONE);
			
			lostName.setVisibility(View.VISIBLE);
			wonName.setVisibility(View.GONE);
			
			pbLost.setProgress(501);
		}
		else{
			// Max is set before progress because a ProgressBar clamps progress to its current max,
			// which on a recycled row may be smaller.
			pbWon.setMax(Max);
				
			pbWon.setVisibility(View.VISIBLE);
			pbLost.setVisibility(View.GONE);
			
			wonName.setVisibility(View.VISIBLE);
			lostName.setVisibility(View.GONE);
			
			pbWon.setProgress(Sum);
		}
		
		View divider = row.findViewById(R.id.ChildLayoutDivider);
		row.findViewById(R.id.ChildLayoutFiller);
		if(isLastChild){
			divider.setVisibility(View.GONE);
		}
		else{
			divider.setVisibility(View.GONE);
		}
			
		return row;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Same lookup as getChild, so an invalid group position throws here too.
		ArrayList<TenChildData> items = list.get(groupPosition).getItems();
		return items.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids equal positions, so they shift whenever the list is replaced.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View row = convertView;
		TenGroupData group = (TenGroupData) getGroup(groupPosition);

		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.ten_list_group, null);
		}

        // Views are looked up on every bind; no holder caches them.
        TextView date = (TextView) row.findViewById(R.id.TenListDate);
        TextView time = (TextView) row.findViewById(R.id.TentxtListTime);
		TextView avg = (TextView) row.findViewById(R.id.TentxtListAvg);
		TextView won = (TextView) row.findViewById(R.id.TentxtListWon);
		TextView lost = (TextView) row.findViewById(R.id.TentxtListLost);
		TextView id = (TextView) row.findViewById(R.id.TentxtListID);
        TextView n100 = (TextView) row.findViewById(R.id.TentxtList100);
        TextView n140 = (TextView) row.findViewById(R.id.TentxtList140);
        TextView n180 = (TextView) row.findViewById(R.id.TentxtList180);

        date.setTypeface(TenDataView.fLouisRegular);
        date.setText(df.format(group.getDate()));
        // 0 selects Gold, 1 Green, 2 Red; any other value keeps whatever colour the recycled row
        // last had.
        switch (group.getWonGame()){
            case 0:
                date.setTextColor(Gold);
                break;
            case 1:
                date.setTextColor(Green);
                break;
            case 2:
                date.setTextColor(Red);
                break;
        }
        time.setTypeface(TenDataView.fLouisRegular);
        time.setText(dfm.format(group.getDate()));
		avg.setTypeface(TenDataView.fLouisBold);
		avg.setText(group.getAvg());
		won.setTypeface(TenDataView.fLouisBold);
		won.setText(group.getWon());
		lost.setTypeface(TenDataView.fLouisBold);
		lost.setText(group.getLost());
		id.setText(group.getSession());
        n100.setTypeface(TenDataView.fLouisBold);
        // The three counts are objects converted with toString, so a null count throws
        // NullPointerException.
        n100.setText(group.getN100().toString());
        n140.setTypeface(TenDataView.fLouisBold);
        n140.setText(group.getN140().toString());
        n180.setTypeface(TenDataView.fLouisBold);
        n180.setText(group.getN180().toString());
        TextView l100 = (TextView) row.findViewById(R.id.TenlblList100);
        TextView l140 = (TextView) row.findViewById(R.id.TenlblList140);
        TextView l180 = (TextView) row.findViewById(R.id.TenlblList180);
        l100.setTypeface(TenDataView.fLouisBold);
        l140.setTypeface(TenDataView.fLouisBold);
        l180.setTypeface(TenDataView.fLouisBold);

		View divider = row.findViewById(R.id.GroupLayoutDivider);
		if(isExpanded)
			divider.setVisibility(View.VISIBLE);
		else
			divider.setVisibility(View.VISIBLE);
		
		return row;
	}

	@Override
	public boolean hasStableIds() {
		// False tells the list not to map ids across data changes, which suits the position-based
		// ids above.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row is selectable, so child click listeners receive clicks.
		return true;
	}
	
	/**
	 * Both fields are replaced before notifyDataSetChanged so the redraw inflates with the new
	 * context and reads the new list.
	 */
	public void setNewItems(Context context, ArrayList<TenGroupData> list){
		this.context = context;
		this.list = list;
		notifyDataSetChanged();
	}

}
