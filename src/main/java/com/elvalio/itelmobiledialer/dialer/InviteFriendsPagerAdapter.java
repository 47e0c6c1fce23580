package com.elvalio.itelmobiledialer.dialer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Single-page adapter in which every position gets a new InviteFriendsFragment.
 */
final class InviteFriendsPagerAdapter extends androidx.fragment.app.z_2 {
    InviteFriendsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    // page count
    @Override
    public final int c() {
        return 1;
    }

    // page at the given position
    @Override
    public final Fragment l(int position) {
        return new InviteFriendsActivity.InviteFriendsFragment();
    }
}
