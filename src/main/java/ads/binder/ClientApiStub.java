/*
 * Serves incoming IClientApi binder transactions by decoding each request's arguments from the
 * parcel and producing an interface for the reply. Codes 1, 2, 3, 5, 8, 9, 10 and 15 call the
 * abstract ClientApiInterface methods. Codes 6, 12, 13, 14 and 16 unwrap the caller's Context and
 * build the result through hf0.c and the returned builders. Code 11 builds a ty0 and writes it
 * directly. Codes 4 and 7 only consume their argument.
 */
package ads.binder;

import android.content.Context;
import android.os.IInterface;
import android.os.Parcel;
import android.view.View;

import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.internal.ads.ac;
import com.google.android.gms.internal.ads.c61;
import com.google.android.gms.internal.ads.cv1;
import com.google.android.gms.internal.ads.hf0;
import com.google.android.gms.internal.ads.hw;
import com.google.android.gms.internal.ads.iw;
import com.google.android.gms.internal.ads.pq1;
import com.google.android.gms.internal.ads.qq1;
import com.google.android.gms.internal.ads.sp;
import com.google.android.gms.internal.ads.ty0;
import com.google.android.gms.internal.ads.wz;
import com.google.android.gms.internal.ads.xz;
import com.google.android.gms.internal.ads.zb;

import java.util.HashMap;

import wrapper.ObjectWrapper;
import wrapper.ObjectWrapperUtil;

/**
 * Base stub implementation for {@link ClientApiInterface}.
 */
public abstract class ClientApiStub extends zb implements ClientApiInterface {

    public ClientApiStub() {
        // Incoming transactions are tied to this descriptor, which must match the name the remote
        // caller uses.
        super("com.google.android.gms.ads.internal.client.IClientApi");
    }

    @Override
    protected final boolean s4(int code, Parcel parcel, Parcel reply) {
        // the interface that ac.f writes at the end
        IInterface result = null;

        // Parcel reads are sequential, so each case must read its fields in exactly the order and
        // types the caller wrote them; a swapped read shifts every later field.
        switch (code) {
            case 1:
                ObjectWrapper bannerContext = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                zzq bannerSize = (zzq) ac.a(parcel, zzq.CREATOR);
                String bannerAdUnitId = parcel.readString();
                xz bannerVersionInfo = wz.t4(parcel.readStrongBinder());
                int bannerMinVersion = parcel.readInt();
                // Runs after the last field read and before the factory call, the same order every
                // decoding case follows.
                ac.c(parcel);
                result = f2(bannerContext, bannerSize, bannerAdUnitId, bannerVersionInfo, bannerMinVersion);
                reply.writeNoException();
                break;
            case 2:
                ObjectWrapper interContext = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                zzq interSize = (zzq) ac.a(parcel, zzq.CREATOR);
                String interAdUnitId = parcel.readString();
                xz interVersionInfo = wz.t4(parcel.readStrongBinder());
                int interMinVersion = parcel.readInt();
                ac.c(parcel);
                result = Z3(interContext, interSize, interAdUnitId, interVersionInfo, interMinVersion);
                reply.writeNoException();
                break;
            case 3:
                ObjectWrapper searchContext = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                String searchAdUnitId = parcel.readString();
                xz searchVersionInfo = wz.t4(parcel.readStrongBinder());
                int searchMinVersion = parcel.readInt();
                ac.c(parcel);
                result = R0(searchContext, searchAdUnitId, searchVersionInfo, searchMinVersion);
                reply.writeNoException();
                break;
            case 4:
            // Codes 4 and 7 share one body, so result stays null for both.
            case 7:
                // reads the argument and replies with a null interface
                ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                ac.c(parcel);
                reply.writeNoException();
                break;
            case 5:
                ObjectWrapper overlayCallbackWrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                // The helper reads this last binder and makes the ac.c call itself, so no separate
                // ac.c line follows here, nor in cases 8 and 11.
                ObjectWrapper overlayUnityParamsWrapper = BinderParcelHelper.readObjectWrapper(parcel, parcel);
                result = h1(overlayCallbackWrapper, overlayUnityParamsWrapper);
                reply.writeNoException();
                break;
            case 6:
                ObjectWrapper nonagonContext = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                xz nonagonVersionInfo = wz.t4(parcel.readStrongBinder());
                int nonagonMinVersion = parcel.readInt();
                ac.c(parcel);
                // The cast throws ClassCastException if the wrapper does not hold a Context.
                Context nonagonThisContext = (Context) ObjectWrapperUtil.unwrap(nonagonContext);
                // The same Context is passed to hf0.c and again to the builder through d before
                // f() is called.
                cv1 nonagonBuilder = hf0.c(nonagonThisContext, nonagonVersionInfo, nonagonMinVersion).x0();
                nonagonBuilder.d(nonagonThisContext);
                result = nonagonBuilder.f().b();
                reply.writeNoException();
                break;
            case 8:
                ObjectWrapper adOverlayCallbackWrapper = BinderParcelHelper.readObjectWrapper(parcel, parcel);
                result = b0(adOverlayCallbackWrapper);
                reply.writeNoException();
                break;
            case 9:
                ObjectWrapper versionWrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                int minVersion = parcel.readInt();
                ac.c(parcel);
                result = R(versionWrapper, minVersion);
                reply.writeNoException();
                break;
            case 10:
                ObjectWrapper rewardedContext = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                zzq rewardedSize = (zzq) ac.a(parcel, zzq.CREATOR);
                String rewardedAdUnitId = parcel.readString();
                int rewardedMinVersion = parcel.readInt();
                ac.c(parcel);
                result = P1(rewardedContext, rewardedSize, rewardedAdUnitId, rewardedMinVersion);
                reply.writeNoException();
                break;
            case 11:
                ObjectWrapper resolveRootWrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                ObjectWrapper resolveAssetsWrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                ObjectWrapper resolveClicksWrapper = BinderParcelHelper.readObjectWrapper(parcel, parcel);
                // Each unwrap is cast to its expected type, so a wrapper holding another type
                // throws ClassCastException before anything is written to the reply.
                View rootView = (View) ObjectWrapperUtil.unwrap(resolveRootWrapper);
                HashMap assets = (HashMap) ObjectWrapperUtil.unwrap(resolveAssetsWrapper);
                HashMap clicks = (HashMap) ObjectWrapperUtil.unwrap(resolveClicksWrapper);
                ty0 relation = new ty0(rootView, assets, clicks);
                reply.writeNoException();
                // Writes the ty0 itself and returns right away, so the shared write at the end of
                // the method is skipped and the reply holds exactly one interface.
                ac.f(reply, relation);
                return true;
            case 12:
                ObjectWrapper builderContext = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                String builderAdUnitId = parcel.readString();
                xz builderVersionInfo = wz.t4(parcel.readStrongBinder());
                int builderMinVersion = parcel.readInt();
                ac.c(parcel);
                Context builderContextObj = (Context) ObjectWrapperUtil.unwrap(builderContext);
                cv1 builderCoreBuilder = hf0.c(builderContextObj, builderVersionInfo, builderMinVersion).x0();
                builderCoreBuilder.d(builderContextObj);
                // The ad unit id is set on the builder here, which case 6 does not do.
                builderCoreBuilder.a(builderAdUnitId);
                result = builderCoreBuilder.f().zza();
                reply.writeNoException();
                break;
            case 13:
                ObjectWrapper adManagerContext = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                zzq adManagerSize = (zzq) ac.a(parcel, zzq.CREATOR);
                String adManagerAdUnitId = parcel.readString();
                xz adManagerVersionInfo = wz.t4(parcel.readStrongBinder());
                int adManagerMinVersion = parcel.readInt();
                ac.c(parcel);
                Context adManagerContextObj = (Context) ObjectWrapperUtil.unwrap(adManagerContext);
                // Uses u0() rather than x0(), so the builder is a pq1 and is configured through p
                // and a.
                pq1 adManagerCoreBuilder = hf0.c(adManagerContextObj, adManagerVersionInfo, adManagerMinVersion).u0();
                
                adManagerCoreBuilder.p(adManagerAdUnitId);
                adManagerCoreBuilder.a(adManagerContextObj);
                qq1 adManagerCore = adManagerCoreBuilder.c();
                
                // Chooses between two results by comparing the caller's version against a
                // threshold read from the measurement component; with a threshold of 5, a caller
                // sending 5 or more gets b() and one sending 4 gets zza().
                if (adManagerMinVersion >= ((Integer) ComponentRegistry.getMeasurementComponent().b(sp.K3)).intValue()) {
                    result = adManagerCore.b();
                } else {
                    result = adManagerCore.zza();
                }
                
                reply.writeNoException();
                break;
            case 14:
                ObjectWrapper mobileAdsContext = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                xz mobileAdsVersionInfo = wz.t4(parcel.readStrongBinder());
                int mobileAdsMinVersion = parcel.readInt();
                ac.c(parcel);
                // The unwrapped Context is used only for hf0.c, with no further builder setup.
                result = hf0.c((Context) ObjectWrapperUtil.unwrap(mobileAdsContext), mobileAdsVersionInfo, mobileAdsMinVersion).t0();
                reply.writeNoException();
                break;
            case 15:
                ObjectWrapper nalContext = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                xz nalVersionInfo = wz.t4(parcel.readStrongBinder());
                int nalMinVersion = parcel.readInt();
                ac.c(parcel);
                result = J2(nalContext, nalVersionInfo, nalMinVersion);
                reply.writeNoException();
                break;
            case 16:
                ObjectWrapper gmaContext = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                xz gmaVersionInfo = wz.t4(parcel.readStrongBinder());
                int gmaMinVersion = parcel.readInt();
                // A fourth argument, read after the int, so the caller must write it last.
                iw gmaCallback = hw.t4(parcel.readStrongBinder());
                ac.c(parcel);
                Context gmaContextObj = (Context) ObjectWrapperUtil.unwrap(gmaContext);
                // Uses r0() and passes both the Context and the callback to the c61 builder before
                // c().e() produces the result.
                c61 gmaBuilder = hf0.c(gmaContextObj, gmaVersionInfo, gmaMinVersion).r0();
                gmaBuilder.a(gmaContextObj);
                gmaBuilder.b(gmaCallback);
                result = gmaBuilder.c().e();
                reply.writeNoException();
                break;
            default:
                // Unknown codes leave the reply untouched.
                return false;
        }

        // every IInterface result is written here
        ac.f(reply, result);
        // Reached by every case that breaks out of the switch, including 4 and 7 with a null
        // result.
        return true;
    }
}
