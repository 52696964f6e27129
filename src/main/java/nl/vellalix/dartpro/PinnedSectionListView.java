/*
 * dispatchDraw lets the list draw its rows first and then paints a copy of the current section
 * header over them. The copy is built from the adapter when needed and cached together with the
 * adapter and position it came from. A data change, another adapter, another position or a new
 * width rebuilds it. setAdapter moves the data observer from the old adapter to the new one, so a
 * change in the data drops the cached copy.
 */
package nl.vellalix.dartpro;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header row of the section being scrolled pinned at its top. The next
 * section's header pushes the pinned one up as it arrives. Rows whose view type the adapter
 * answers true for in isItemViewTypePinned are the section headers.
 */
public class PinnedSectionListView extends ListView {

    /**
     * An adapter that does not implement this gets no pinned header at all.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * Cached header copy; together with mPinnedPosition and mPinnedAdapter, it decides when
     * pinnedView must rebuild it.
     */
    private View mPinnedView;
    private int mPinnedPosition = -1;
    private ListAdapter mPinnedAdapter;
    /**
     * Clearing the cache makes the next draw ask the adapter for the header again, so changed data
     * shows up.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mPinnedView = null;
        }

        @Override
        public void onInvalidated() {
            mPinnedView = null;
        }
    };

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is read before super.setAdapter replaces it; afterwards getAdapter would
        // already return the new one.
        ListAdapter old = getAdapter();
        if (old != null) old.unregisterDataSetObserver(mDataObserver);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerDataSetObserver(mDataObserver);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first so the pinned copy ends up on top of them.
        super.dispatchDraw(canvas);

        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter) || getChildCount() == 0) return;
        PinnedSectionListAdapter sections = (PinnedSectionListAdapter) adapter;

        // The header of the section that holds the first visible row.
        int first = getFirstVisiblePosition();
        // The search walks back from the first visible row to its header. With headers at 0 and 5
        // and row 3 first, section is 0. With no header before it, nothing is pinned.
        int section = first;
        while (section >= 0 && !isHeader(sections, section)) section--;
        if (section < 0) return;
        // A header that shows whole at the top needs no copy.
        if (section == first && getChildAt(0).getTop() >= getPaddingTop()) return;

        View pinned = pinnedView(sections, section);
        int top = getPaddingTop();
        // The pushed offset is measured against the pinned copy's bottom edge.
        int bottom = top + pinned.getHeight();
        // The next header pushes the pinned one up.
        for (int i = 1; i < getChildCount(); i++) {
            // The count check keeps child positions beyond the adapter's items out of the header
            // test.
            if (first + i < sections.getCount() && isHeader(sections, first + i)) {
                int nextTop = getChildAt(i).getTop();
                // The first following header on screen pushes the copy up by its overlap. With a
                // copy 40 high at top 0 and the next header's top at 25, top becomes -15.
                if (nextTop < bottom) top -= bottom - nextTop;
                break;
            }
        }

        canvas.save();
        // Clipping to the padded area hides the part of a pushed copy that slides above the
        // padding.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // The copy was laid out at (0, 0), so translating places it at the left padding and the
        // computed top.
        canvas.translate(getPaddingLeft(), top);
        pinned.draw(canvas);
        canvas.restore();
    }

    private static boolean isHeader(PinnedSectionListAdapter adapter, int position) {
        return adapter.isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private View pinnedView(PinnedSectionListAdapter adapter, int position) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (mPinnedView == null || adapter != mPinnedAdapter || position != mPinnedPosition
                || mPinnedView.getWidth() != width) {
            // A null convertView makes the adapter build a new view, separate from the rows the
            // list shows.
            View v = adapter.getView(position, null, this);
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            // A fixed positive height in the layout params is used exactly. MATCH_PARENT and
            // WRAP_CONTENT are negative, so they measure unspecified and take the view's natural
            // height.
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            // Layout gives the view its bounds, so draw works and getWidth and getHeight answer
            // the cache check and the pin height.
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            mPinnedView = v;
            mPinnedAdapter = adapter;
            mPinnedPosition = position;
        }
        return mPinnedView;
    }
}
