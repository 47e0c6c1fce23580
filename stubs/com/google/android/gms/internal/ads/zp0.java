// Stand-in for the ad SDK's response info: not served here. What ResponseInfoStub answers from.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.client.zzu;

import ads.binder.ResponseInfo;

public interface zp0 extends ResponseInfo {

    zzu u4();
}
