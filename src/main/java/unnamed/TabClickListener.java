/*
 * Switches the indicator's ViewPager to the page of the clicked tab. The clicked view must be a
 * TabView, and its tabIndex picks the page: clicking the tab with index 2 shows page 2.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.valraren.gamesdk.widgets.TabPageIndicator;

public final class TabClickListener implements View.OnClickListener {
    private TabPageIndicator tabPageIndicator;

    public TabClickListener(TabPageIndicator tabPageIndicator) {
        this.tabPageIndicator = tabPageIndicator;
    }

    @Override
    public final void onClick(View view) {
        TabView tabView = (TabView) view;
        ViewPager viewPager = TabPageIndicator.getViewPager(tabPageIndicator);
        viewPager.getCurrentItem();
        final int currentIndex = tabView.tabIndex;

        viewPager = TabPageIndicator.getViewPager(tabPageIndicator);
        viewPager.setCurrentItem(currentIndex);
    }
}
