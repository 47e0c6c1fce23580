package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.util.BaseActivity;

public class InviteFriendsActivity extends BaseActivity {
    public static class InviteFriendsFragment extends androidx.fragment.app.Fragment {
    }
}
