package ads.binder;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzu;

import java.util.List;

/**
 * Interface used for the ad response info.
 */
public interface ResponseInfo extends IInterface {

    /**
     * Methods with these names back ResponseInfoStub codes 4, 1, 3 and 2.
     */
    zzu d();

    String f();

    List g();

    String zzh();
}
