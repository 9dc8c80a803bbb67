/*
 * Feeds the float panel's pager with a new fragment for each page and takes the page titles from
 * FloatActivity.CONTENT.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valraren.gamesdk.FloatActivity;

/**
 * The float panel's two pages, in the order of FloatActivity.CONTENT: notifications, then support.
 */
public final class TabsAdapter extends FragmentPagerAdapter {

    public TabsAdapter(FloatActivity floatActivity, FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Fragment getItem(int position) {
        // Only index 0 is tested; every other index below getCount gives a SupportFragment.
        if (position == 0) return new NotificationFragment();
        return new SupportFragment();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside CONTENT; with two titles, position 2 reads CONTENT[0].
        return FloatActivity.CONTENT[position % FloatActivity.CONTENT.length];
    }

    @Override
    public final int getCount() {
        return FloatActivity.CONTENT.length;
    }
}
