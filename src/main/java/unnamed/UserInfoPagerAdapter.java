/*
 * Supplies the pages of the user info screen: UserInfoFragment, TransactionHistoryFragment and
 * DeviceHistoryFragment, with titles taken from UserInfoActivity's tab titles.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valraren.gamesdk.UserInfoActivity;

public final class UserInfoPagerAdapter extends FragmentPagerAdapter {

    public UserInfoPagerAdapter(UserInfoActivity userInfoActivity, FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Fragment getItem(int position) {
        // Positions beyond 2 return null, so the tab title array that sets getCount must hold no
        // more than three entries.
        if (position == 0) return new UserInfoFragment();
        else if (position == 1) return new TransactionHistoryFragment();
        else if (position == 2) return new DeviceHistoryFragment();
        return null;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the title array even for a position past its end.
        return UserInfoActivity.getTabTitles()[position % UserInfoActivity.getTabTitles().length];
    }

    @Override
    public final int getCount() {
        return UserInfoActivity.getTabTitles().length;
    }
}
