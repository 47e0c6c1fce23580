/*
 * Exercises the ad binder layer inside one process: a ClientApi transaction that returns a lite ad
 * manager which refuses to load, proxies whose calls travel as Binder transactions into stubs,
 * Parcelable creators reading back what was written, and listener wrappers that forward or drop
 * callbacks. Recorder turns each callback into a string, so every test compares whole event lists.
 */
package ads.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.ClientApi;
import com.google.android.gms.ads.internal.client.zzc;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.client.zzfa;
import com.google.android.gms.ads.internal.client.zzfg;
import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzs;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import error.AdError;
import listener.AdListener;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsBinderTest {

    /**
     * Records each callback as a line of text, in call order; errors appear through AdError's
     * toString.
     */
    static final class Recorder extends AdListener {
        final List<String> events = new ArrayList<>();

        Recorder() {
            super(0);
        }

        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdFailedToLoad(AdError error) {
            events.add("failed " + error);
        }

        @Override
        public void onPayloadLoaded(Object payload) {
            events.add("payload " + payload);
        }
    }

    @Test
    public void liteAdManagerFromClientApiRefusesLoadAndTellsTheListener() throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The interface token comes first, followed in order by the arguments that transaction 1
        // reads.
        data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IClientApi");
        data.writeStrongBinder(null);
        data.writeInt(0);
        data.writeString("banner-unit");
        data.writeStrongBinder(null);
        data.writeInt(221310000);
        assertTrue(new ClientApi().transact(1, data, reply, 0));
        reply.readException();
        // The reply's binder lives in this process, so queryLocalInterface returns the manager
        // object itself and the cast holds.
        LiteAdManagerInterface manager = (LiteAdManagerInterface) reply.readStrongBinder()
                .queryLocalInterface("com.google.android.gms.ads.internal.client.IAdManager");
        Recorder recorder = new Recorder();
        manager.setManager(new AdListenerAdapter(recorder));

        // loadAd returns false at once, but the failure is posted to the main looper, so the
        // listener hears nothing until the looper is idled.
        assertFalse(manager.loadAd(new zzl()));
        assertTrue(recorder.events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one failure arrives, with code 1.
        assertEquals(List.of("failed { Code: 1, Message: The platform's ad service is missing or out of date., "
                + "Domain: com.google.android.gms.ads, Cause: null }"), recorder.events);
        assertTrue(ShadowLog.getLogsForTag("Ads").get(0).msg.contains("lightweight version"));
    }

    @Test
    public void proxiesReachTheirStubsAndAsInterfacePicksLocalProxyOrNull() throws Exception {
        List<String> crossed = new ArrayList<>();
        PaidEventListenerStub paid = new PaidEventListenerStub() {
            public void onPaidEvent(zzs event) { crossed.add("paid"); }
        };
        // This Binder sits between proxy and stub. It forwards each transaction and records the
        // code and result after the stub returns, so paid comes first.
        new PaidEventListenerProxy(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                boolean handled = paid.transact(code, data, reply, flags);
                crossed.add(code + " handled " + handled);
                return handled;
            }
        }).onPaidEvent(new zzs());
        AdMetadataListenerStub ad = new AdMetadataListenerStub() {
            public void onAdMetadataChanged() { crossed.add("ad"); }
        };
        MetadataChangedListenerStub changed = new MetadataChangedListenerStub() {
            public void onMetadataChanged() { crossed.add("changed"); }
        };
        // These proxies get the stubs themselves as their binders.
        new AdMetadataListenerProxy(ad).onAdMetadataChanged();
        new MetadataChangedListenerProxy(changed).onMetadataChanged();
        assertEquals(List.of("paid", "1 handled true", "ad", "changed"), crossed);
        // asInterface gives back a local stub unchanged, wraps a plain Binder in a new proxy, and
        // returns null for null.
        assertSame(ad, AdMetadataListenerStub.asInterface(ad));
        assertSame(changed, MetadataChangedListenerStub.asInterface(changed));
        assertSame(paid, PaidEventListenerStub.asInterface(paid));
        assertTrue(PaidEventListenerStub.asInterface(new Binder()) instanceof PaidEventListenerProxy);
        assertNull(PaidEventListenerStub.asInterface(null));

        List<zze> closed = new ArrayList<>();
        AdInspectorClosedListenerStub stub = new AdInspectorClosedListenerStub() {
            @Override
            public void onAdInspectorClosed(zze event) {
                closed.add(event);
            }
        };
        AdInspectorClosedListener proxy = new AdInspectorClosedListenerProxy(stub);
        // A null event crosses as null; a real one keeps its code and message.
        proxy.onAdInspectorClosed(null);
        proxy.onAdInspectorClosed(new zze(3, "closed", "inspector", null, null));
        assertNull(closed.get(0));
        assertEquals("closed", closed.get(1).message);
        assertEquals(3, closed.get(1).code);

        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IClientApi");
        // An unknown code is not handled, so transact returns false.
        assertFalse(new ClientApi().transact(99, data, Parcel.obtain(), 0));
    }

    /**
     * Rewinding to position 0 lets the creator read from the start; without it the read would
     * begin past the written data.
     */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void creatorsReadWhatTheParcelablesWrote() {
        IBinder binder = new Binder();
        // The nested cause is read back as its own event. The binder returns as the same instance
        // because the parcel stays in this process.
        zze event = roundTrip(new zze(2, "outer", "d", new zze(5, "inner", null, null, null), binder), zze.CREATOR);
        assertEquals("outer", event.message);
        assertSame(binder, event.responseInfo);
        assertEquals(5, event.cause.code);
        assertEquals("inner", event.cause.message);
        zzfa pair = roundTrip(new zzfa(320, 50), zzfa.CREATOR);
        assertEquals(320, pair.first);
        assertEquals(50, pair.second);
        zzfg flags = roundTrip(new zzfg(false, true, true), zzfg.CREATOR);
        assertFalse(flags.first);
        assertTrue(flags.second && flags.third);

        // A safe-parcel object built by hand, with fields out of id order, an id 9 the creator has
        // no field for, and an int written after the object ends.
        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, "second", false);
        SafeParcelWriter.writeInt(parcel, 9, 77);
        SafeParcelWriter.writeString(parcel, 1, "first", false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.writeInt(123);
        parcel.setDataPosition(0);
        // Fields are matched by id and id 9 is skipped. Reading stops at the object's end, so 123
        // is still the next int.
        zzc strings = zzc.CREATOR.createFromParcel(parcel);
        assertEquals("first", strings.first);
        assertEquals("second", strings.second);
        assertEquals(123, parcel.readInt());
    }

    @Test
    public void delegatingPayloadAndForwardingListenersForward() {
        // With no delegate set, the callback is dropped without error. Each setDelegate replaces
        // the last one, so only the final delegate hears later callbacks.
        DelegatingAdListener delegating = new DelegatingAdListener();
        Recorder first = new Recorder();
        Recorder last = new Recorder();
        delegating.onAdLoaded();
        delegating.setDelegate(first);
        delegating.setDelegate(last);
        delegating.onAdLoaded();
        assertTrue(first.events.isEmpty());
        assertEquals(List.of("loaded"), last.events);

        Recorder payloads = new Recorder();
        // A payload turns onAdLoaded into onPayloadLoaded, while a null payload reports nothing. A
        // failure passes through as an AdError.
        new PayloadAdListener(payloads, "ad-42").onAdLoaded();
        new PayloadAdListener(payloads, null).onAdLoaded();
        new PayloadAdListener(payloads, "ad-42").onAdFailedToLoad(new zze(3, "No fill.", "ads", null, null));
        assertEquals(List.of("payload ad-42", "failed { Code: 3, Message: No fill., Domain: ads, Cause: null }"),
                payloads.events);

        List<String> video = new ArrayList<>();
        // Only start, play and pause have callbacks; mute and end are accepted but reach nothing.
        ForwardingAdListener forwarding = new ForwardingAdListener(new video.VideoControls.Callbacks() {
            public void onVideoStart() { video.add("start"); }
            public void onVideoPlay() { video.add("play"); }
            public void onVideoPause() { video.add("pause"); }
        });
        forwarding.onVideoStart();
        forwarding.onVideoPlay();
        forwarding.onVideoMute(true);
        forwarding.onVideoPause();
        forwarding.onVideoEnd();
        assertEquals(List.of("start", "play", "pause"), video);
    }

    @Test
    public void serviceLocatorGivesOneDecimalSessionId() {
        // The id is 1 to 20 decimal digits, and a second call returns the same String instance, so
        // the id is made once and kept.
        String id = ServiceLocator.getSessionId();
        assertTrue(id, id.matches("\\d{1,20}"));
        assertSame(id, ServiceLocator.getSessionId());
    }
}
