package com.valraren.gamesdk.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * SwipeRefreshLayout around a list that is not its direct child: the pull starts a refresh only
 * when that list is scrolled to its top.
 */
public class ScoinSwipeRefreshLayout extends SwipeRefreshLayout {
    private ListView listView;

    public ScoinSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ScoinSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean canChildScrollUp() {
        // Without setListView this falls back to the default check on the direct child.
        if (listView == null) {
            return super.canChildScrollUp();
        }
        // An empty list counts as being at its top. Otherwise it can scroll up if the first
        // visible row is past index 0 or its top lies above the top padding.
        return listView.getChildCount() > 0 && (listView.getFirstVisiblePosition() > 0
                || listView.getChildAt(0).getTop() < listView.getPaddingTop());
    }
}
