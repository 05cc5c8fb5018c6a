/*
 * Drives the five callbacks zzi through zzm, which all share one zzh owner and one Remote stub
 * that implements every remote callback interface and records what it receives. loadAll feeds each
 * callback a success (banner, interstitial, rewarded, native mapper, signal string), and failAll
 * feeds each a failure message. The tests check what reaches Remote and that zzi–zzl return zzn
 * callbacks holding the given listener. They also check that a RemoteException thrown by Remote is
 * logged at ERROR instead of escaping, while the owner's zzdap and zzczu still keep the ads handed
 * over.
 */
package com.google.android.gms.ads.internal.mediation.client.rtb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener;
import com.google.android.gms.ads.internal.mediation.client.zzah;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RtbLoadCallbacksTest {
    /**
     * Shared by every callback within a test, so ads stored by an earlier onSuccess are still
     * visible to later ones.
     */
    private final zzh owner = new zzh();
    /**
     * An empty implementation; it is only compared by identity.
     */
    private final IMediationAdapterListener listener = new IMediationAdapterListener() {
    };
    private final Remote remote = new Remote();
    private final View view = new View(RuntimeEnvironment.getApplication());
    private final MediationBannerAd banner = new MediationBannerAd() {
        @Override
        public View getView() {
            return view;
        }
    };
    private final MediationInterstitialAd interstitial = new MediationInterstitialAd() {
    };
    private final MediationRewardedAd rewarded = new MediationRewardedAd() {
    };
    private final UnifiedNativeAdMapper mapper = new UnifiedNativeAdMapper();

    /** Records each remote call; onLoad() records what the owner holds then. */
    private class Remote implements IBannerCallback, IInterstitialCallback, IRewardedCallback, INativeCallback, ISignalsCallback {
        final List<Object> calls = new ArrayList<>();
        /**
         * When set, each call is still recorded but then throws, so the tests can see both that
         * the call happened and that it was logged.
         */
        boolean fail;

        private void record(Object call) throws RemoteException {
            calls.add(call);
            if (fail) {
                throw new RemoteException("gone");
            }
        }

        public void onLoad(IObjectWrapper view) throws RemoteException {
            record(((ObjectWrapper) view).object);
        }

        public void onLoad() throws RemoteException {
            // Interstitial and rewarded successes arrive here. The call snapshots the owner's two
            // fields at that moment, which is how [interstitial, null] and then [interstitial,
            // rewarded] show each ad is stored before the remote call.
            record(Arrays.asList(owner.zzdap, owner.zzczu));
        }

        public void onLoad(zzah nativeAd) throws RemoteException {
            record(nativeAd.mapper);
        }

        public void onComplete(String signalData) throws RemoteException {
            record("signals " + signalData);
        }

        public void onFailToLoad(String error) throws RemoteException {
            record("failed " + error);
        }

        public void onFailure(String error) throws RemoteException {
            record("signals failed " + error);
        }
    }

    private List<Object> loadAll() {
        List<Object> results = new ArrayList<>();
        // Order matters: zzj must run before zzk for the second snapshot to read [interstitial,
        // rewarded].
        results.add(new zzi(owner, remote, listener).onSuccess(banner));
        results.add(new zzj(owner, remote, listener).onSuccess(interstitial));
        results.add(new zzk(owner, remote, listener).onSuccess(rewarded));
        results.add(new zzl(owner, remote, listener).onSuccess(mapper));
        // zzm takes no listener and its result is not collected; only its remote call is checked.
        new zzm(owner, remote).onSuccess("s1");
        return results;
    }

    private void failAll() {
        new zzi(owner, remote, listener).onFailure("no fill");
        new zzj(owner, remote, listener).onFailure("timeout");
        new zzk(owner, remote, listener).onFailure("no fill");
        new zzl(owner, remote, listener).onFailure("internal");
        new zzm(owner, remote).onFailure("no signals");
    }

    @Test
    public void successHandsAdOnAndReturnsListenerCallback() {
        List<Object> results = loadAll();
        // Expected remote calls, in order: the banner's unwrapped view, the two owner snapshots,
        // the native mapper itself, then "signals s1".
        assertEquals(Arrays.asList(view, Arrays.asList(interstitial, null), Arrays.asList(interstitial, rewarded),
                mapper, "signals s1"), remote.calls);
        assertTrue(results.get(0) instanceof MediationBannerAdCallback);
        assertTrue(results.get(1) instanceof MediationInterstitialAdCallback);
        assertTrue(results.get(2) instanceof MediationRewardedAdCallback);
        assertTrue(results.get(3) instanceof MediationNativeAdCallback);
        for (Object result : results) {
            // Each returned callback is a zzn holding the same listener passed to its constructor.
            assertSame(listener, ((zzn) result).listener);
        }
    }

    @Test
    public void failurePassesMessageAndRemoteExceptionIsLogged() {
        failAll();
        assertEquals(Arrays.asList("failed no fill", "failed timeout", "failed no fill", "failed internal",
                "signals failed no signals"), remote.calls);

        remote.fail = true;
        ShadowLog.clear();
        // All four results still come back, so a throwing remote does not stop onSuccess from
        // returning.
        assertEquals(4, loadAll().size());
        failAll();
        // The owner fields are set even though every remote call threw.
        assertSame(interstitial, owner.zzdap);
        assertSame(rewarded, owner.zzczu);
        int logged = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.ERROR && item.throwable instanceof RemoteException) {
                logged++;
            }
        }
        // Five successes plus five failures give 10 RemoteExceptions, each logged once at ERROR.
        assertEquals(10, logged);
    }
}
