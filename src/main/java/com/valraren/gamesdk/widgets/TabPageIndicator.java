/*
 * The tabs live in a single LinearLayout inside the scroll view. setViewPager makes this indicator
 * the pager's page-change listener, rebuilds one tab per adapter page with equal weight, and
 * selects the pager's current page. The pager must already have an adapter. When the pager selects
 * a page, the matching tab is marked and scrolled toward the centre. onMeasure recomputes
 * maxTabWidth, which getMaxTabWidth exposes.
 */
package com.valraren.gamesdk.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.valraren.gamesdk.R;

import unnamed.PageChangeListener;
import unnamed.TabClickListener;
import unnamed.TabView;

/**
 * A row of tabs, one per page of a ViewPager with the page's title; the current page's tab is
 * selected, and tapping a tab turns the pager to it.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageChangeListener {
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private int maxTabWidth;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static ViewPager getViewPager(TabPageIndicator indicator) {
        return indicator.viewPager;
    }

    /** The widest a tab may be, or -1 for no limit. */
    public static int getMaxTabWidth(TabPageIndicator indicator) {
        return indicator.maxTabWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = tabLayout.getChildCount();
        // With an exact width, the tab row is stretched to fill the view when the tabs are
        // narrower in total.
        setFillViewport(widthMode == MeasureSpec.EXACTLY);
        // At width 1000, three or more tabs give a limit of 400 and two tabs give 500. Zero or one
        // tab, or an unspecified width, give -1.
        maxTabWidth = count > 1 && widthMode != MeasureSpec.UNSPECIFIED
                ? (count > 2 ? width * 2 / 5 : width / 2) : -1;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // This replaces any listener already set on the pager.
        pager.setOnPageChangeListener(this);
        // Old tabs are cleared, so calling again with another pager does not add duplicate tabs.
        tabLayout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // The tabs take their style from vpiTabPageIndicatorStyle, laid over the activity's theme.
        Context tabContext = new ContextThemeWrapper(getContext(), R.style.TabPageIndicatorTheme);
        for (int i = 0; i < adapter.getCount(); i++) {
            TabView tab = new TabView(this, tabContext);
            // Each tab records the index of its page.
            TabView.setTabIndex(tab, i);
            tab.setFocusable(true);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new TabClickListener(this));
            // Width 0 with weight 1 splits the row's width equally among the tabs.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentItem(pager.getCurrentItem());
        requestLayout();
    }

    private void setCurrentItem(int item) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            tab.setSelected(i == item);
            if (i == item) {
                // A tab at left 600 and width 200 in a 1000-wide indicator scrolls to 600 - (1000
                // - 200) / 2 = 200, which puts the tab in the middle.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    /**
     * Only the final selection matters here, so scroll progress and state changes are ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
