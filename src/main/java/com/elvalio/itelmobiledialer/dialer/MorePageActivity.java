package com.elvalio.itelmobiledialer.dialer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvalio.itelmobiledialer.topup.TopUpLogReportActivity;
import com.elvalio.itelmobiledialer.util.BaseActivity;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.internal.ClientApi;
import com.google.android.gms.ads.internal.client.zzl;

import ads.binder.AdListenerAdapter;
import ads.binder.LiteAdManagerInterface;
import wrapper.ObjectWrapper;

/**
 * The More tab: mobile top-up and inviting friends, over an ad banner that shows once an ad loads.
 */
public class MorePageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        AdView adView = (AdView) findViewById(R.id.more_ad_view);
        adView.setAdListener(new AdViewListener(adView));
        adView.loadAd();
        // The ad manager's events reach the logging listener; without the platform's ad service
        // its load is refused.
        LiteAdManagerInterface adManager = new ClientApi().P1(new ObjectWrapper.Stub(this), null, "", 0);
        adManager.setManager(new AdListenerAdapter(new MobileAdsListener()));
        adManager.loadAd(new zzl());
    }

    /** The entries; top-up first lets RootActivity hand the account to the top-up client. */
    public void onClick(View view) {
        if (view.getId() == R.id.more_topup) {
            if (getParent() instanceof RootActivity) {
                ((RootActivity) getParent()).openTopUp();
            }
            startActivity(new Intent(this, TopUpLogReportActivity.class));
        } else {
            startActivity(new Intent(this, InviteFriendsActivity.class));
        }
    }
}
