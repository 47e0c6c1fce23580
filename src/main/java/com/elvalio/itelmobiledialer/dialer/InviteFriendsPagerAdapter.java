/*
 * Gives the invite screen's pager exactly one page, and builds a new InviteFriendsFragment on
 * every getItem call.
 */
package com.elvalio.itelmobiledialer.dialer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

final class InviteFriendsPagerAdapter extends FragmentPagerAdapter {
    InviteFriendsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    // page count
    @Override
    public final int getCount() {
        return 1;
    }

    // page at the given position
    @Override
    public final Fragment getItem(int position) {
        // The position is ignored. With a count of 1, the pager only asks for position 0.
        return new InviteFriendsActivity.InviteFriendsFragment();
    }
}
