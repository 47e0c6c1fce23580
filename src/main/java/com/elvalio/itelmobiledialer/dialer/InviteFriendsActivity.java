/*
 * Shows the invite pages in a ViewPager; a page's button calls onClick, which opens the managed
 * dialog INVITE_DIALOG with one text field and SMS, e-mail and cancel buttons. onCreateDialog
 * builds a new EditText each time the dialog is created, and the SMS and e-mail listeners read
 * that field.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.elvalio.itelmobiledialer.util.BaseActivity;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

/**
 * Invites a friend: dialog 102 takes a number for an SMS or an address for an e-mail; its cancel
 * button drops it, so the next one starts empty.
 */
public class InviteFriendsActivity extends BaseActivity {
    /**
     * showDialog builds the dialog for this id once and then reuses it, so typed text stays until
     * the dialog is removed.
     */
    static final int INVITE_DIALOG = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        ((ViewPager) findViewById(R.id.invite_pager)).setAdapter(new InviteFriendsPagerAdapter(getSupportFragmentManager()));
    }

    /** The page's invite button. */
    public void onClick(View view) {
        showDialog(INVITE_DIALOG);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // A new field for each creation; the listeners below hold this instance.
        EditText text = new EditText(this);
        text.setHint(R.string.invite_hint);
        return new AlertDialog.Builder(this).setTitle(R.string.invite_friends).setView(text)
                .setPositiveButton(R.string.invite_sms, new InviteSmsClickListener(this, text))
                .setNeutralButton(R.string.invite_email, new InviteEmailClickListener(this, text))
                .setNegativeButton(R.string.cancel, new InviteRemoveDialogClickListener(this))
                .setOnCancelListener(new NoOpCancelListener()).create();
    }

    /**
     * Public and static with a no-argument constructor, as the system needs to recreate a
     * fragment.
     */
    public static class InviteFriendsFragment extends androidx.fragment.app.Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.invite_fragment, container, false);
        }
    }
}
