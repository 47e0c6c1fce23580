/*
 * Forwards each click, whatever view was clicked, to the static MobileTopUpActivity.handleClick
 * with the activity stored at construction.
 */
package app.wire;

import android.view.View;

import com.elvalio.itelmobiledialer.topup.MobileTopUpActivity;

public final class TopUpClickListener implements View.OnClickListener
{
    public final MobileTopUpActivity activity;
    
    public TopUpClickListener(final MobileTopUpActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        MobileTopUpActivity.handleClick(this.activity);
    }
}
