/*
 * Abstract ad manager base; the constructor hands zb the IAdManager string, and subclasses supply
 * every LiteAdManagerInterface method.
 */
package ads.binder;

import com.google.android.gms.internal.ads.zb;

/**
 * Base stub implementation for {@link LiteAdManagerInterface}.
 */
public abstract class AdManagerStub extends zb implements LiteAdManagerInterface {

    public AdManagerStub() {
        super("com.google.android.gms.ads.internal.client.IAdManager");
    }
}
