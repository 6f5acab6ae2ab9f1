/*
 * Plays the host's side for the adapters. run() is set up by system properties: it registers the
 * server answer, builds the extras, creates the adapter by class name, then loads or bids. When an
 * ad arrives, it drives show, click and close for that format and destroys everything. The same
 * object serves the tests as load, bidding and event listener, and every callback goes through
 * add() into events in the order it arrived.
 */
package com.anythink.network.oppo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.ATEventListener;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeEventListener;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.heytap.msp.mobad.api.StubAdServer;
import com.heytap.msp.mobad.api.ad.HotSplashAd;
import com.heytap.msp.mobad.api.ad.NativeTempletAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: plays the host for one format (see the README), printing each host callback as a line.
 * The tests use it as the host's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class OppoATExample implements ATCustomLoadListener, ATBiddingListener, ATEventListener {
    /**
     * Every host callback, in arrival order. The tests compare it as a whole list.
     */
    final List<String> events = new ArrayList<>();
    /**
     * Only run() sets this, so the tests collect the events without printing.
     */
    private boolean print;
    /**
     * The array from the last onAdCacheLoaded. It is empty, but not null, after a rewarded or
     * splash load.
     */
    CustomNativeAd[] ads;
    Object bidAd;

    /** A fresh ad server and network SDK, as in a new process. */
    static void reset() {
        StubAdServer.clear();
        // The field has package access so that a new test can undo an earlier successful init.
        OppoATInitManager.getInstance().initialized = false;
    }

    static void idle() {
        idle(0);
    }

    /** Runs the main looper's callbacks that are due once the given time has passed. */
    static void idle(long millis) {
        // With 0 ms, this runs only the callbacks that are already due, which covers every
        // callback the stubs post with no delay.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Arguments are key, value pairs. An odd count reads past the end and throws
        // ArrayIndexOutOfBoundsException, and a key that is not a String throws
        // ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    void add(String event) {
        events.add(event);
        if (print) {
            System.out.println(event);
        }
    }

    @Override
    public void onAdCacheLoaded(CustomNativeAd... ads) {
        this.ads = ads;
        // No ads means a rewarded or splash load, recorded as "loaded". Two native ads give
        // "loaded 2 ads".
        add(ads.length == 0 ? "loaded" : "loaded " + ads.length + " ads");
    }

    @Override
    public void onC2SBidResult(double price, Object ad) {
        bidAd = ad;
        add("bid " + price);
    }

    @Override public void onAdLoadError(String code, String msg) { add("load error code=" + code + " msg=" + msg); }
    @Override public void onC2SBidFail(String code, String msg) { add("bid error code=" + code + " msg=" + msg); }
    @Override public void onRewardedVideoAdPlayFailed(String code, String msg) { add("play failed code=" + code + " msg=" + msg); }
    @Override public void onRewardedVideoAdPlayStart() { add("play start"); }
    @Override public void onRewardedVideoAdPlayEnd() { add("play end"); }
    @Override public void onRewardedVideoAdClosed() { add("close"); }
    @Override public void onRewardedVideoAdPlayClicked() { add("click"); }
    @Override public void onReward() { add("reward"); }
    @Override public void onSplashAdShow() { add("show"); }
    @Override public void onSplashAdClicked() { add("click"); }
    @Override public void onSplashAdDismiss() { add("dismiss"); }

    /** The template view of a native ad, for the viewer calls. */
    static NativeTempletAd.TempletView view(CustomNativeAd ad) {
        // The casts hold only for an ad made by the native adapter whose view comes from the
        // NativeTempletAd stub.
        return (NativeTempletAd.TempletView) ((OppoATNativeExpressAd) ad).getINativeTempletAdView();
    }

    /** The event listener the host sets on native ad number index. */
    CustomNativeEventListener nativeEvents(int index) {
        return new CustomNativeEventListener() {
            @Override public void onAdImpressed() { add("ad " + index + " impression"); }
            @Override public void onAdClicked() { add("ad " + index + " click"); }
            // The dislike click is recorded as "close", to match the close() call on the view.
            @Override public void onAdDislikeButtonClick() { add("ad " + index + " close"); }
        };
    }

    @Test
    public void run() throws Exception {
        reset();
        print = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        String posId = System.getProperty("pos_id", "1001");
        // An answer is registered only when ecpm is given. Otherwise reset() has left none, and
        // any load gets no fill.
        if (System.getProperty("ecpm") != null) {
            // render_fail is a comma list of view indexes, so "0,2" gives [0, 2]. An unset
            // property splits to one empty string, which the filter drops, giving none.
            StubAdServer.answer(posId, Integer.getInteger("ecpm"), Integer.getInteger("views", 1),
                    Arrays.stream(System.getProperty("render_fail", "").split(","))
                            .filter(s -> !s.isEmpty()).map(Integer::valueOf).toArray(Integer[]::new));
        }
        Map<String, Object> serverExtra = map("app_id", System.getProperty("app_id", "30001"), "pos_id", posId);
        Map<String, Object> localExtra = map();
        // Only these four local keys pass through, and always as strings. key_width "600" is read
        // as pixels by the native adapter.
        for (String key : new String[]{"splash_title", "splash_desc", "key_width", "key_height"}) {
            if (System.getProperty(key) != null) {
                localExtra.put(key, System.getProperty(key));
            }
        }
        // An unknown format maps to null, and Class.forName then fails on "OppoATnullAdapter".
        String format = Map.of("rewarded", "RewardedVideo", "splash", "Splash", "native", "Native")
                .get(System.getProperty("format", "rewarded"));
        ATBaseAdAdapter adapter = (ATBaseAdAdapter) Class.forName("com.anythink.network.oppo.OppoAT" + format + "Adapter")
                .getDeclaredConstructor().newInstance();
        if (adapter instanceof CustomSplashAdapter) {
            ((CustomSplashAdapter) adapter).setFetchAdTimeout(Integer.getInteger("timeout", 5000));
        }
        // Boolean.getBoolean is true only when the bidding property is "true".
        if (Boolean.getBoolean("bidding")) {
            adapter.internalStartBiddingRequest(activity, serverExtra, localExtra, this);
        } else {
            adapter.internalLoad(activity, serverExtra, localExtra, this);
        }
        idle();
        // This line is printed whether or not the load worked.
        add(adapter.getNetworkName() + " " + adapter.getNetworkSDKVersion() + ", placement " + adapter.getNetworkPlacementId());
        // Neither an ad array nor a bid ad means the load or bid failed, so nothing is shown.
        if (ads == null && bidAd == null) {
            return;
        }
        if (adapter instanceof CustomRewardVideoAdapter) {
            CustomRewardVideoAdapter rewarded = (CustomRewardVideoAdapter) adapter;
            RewardVideoAd video = (RewardVideoAd) StubAdServer.lastAd;
            add("ready " + rewarded.isAdReady());
            rewarded.internalShow(activity, this);
            idle();
            video.click();
            idle(RewardVideoAd.VIDEO_MS);
            video.close();
        } else if (adapter instanceof CustomSplashAdapter) {
            CustomSplashAdapter splash = (CustomSplashAdapter) adapter;
            HotSplashAd ad = (HotSplashAd) StubAdServer.lastAd;
            add("ready " + splash.isAdReady());
            add("fetch timeout " + ad.params.fetchTimeout + ", title " + ad.params.title + ", desc " + ad.params.desc);
            splash.internalShow(activity, container, this);
            idle();
            add("ready " + splash.isAdReady());
            ad.click();
            ad.close();
        } else {
            NativeTempletAd templet = (NativeTempletAd) StubAdServer.lastAd;
            add("size " + templet.size.widthInDp + " x " + templet.size.heightInDp + " dp");
            // For each ad, the listener index names its events. After show, click and close,
            // idle() prints that ad's events before the next ad starts.
            for (int i = 0; i < ads.length; i++) {
                ads[i].setNativeEventListener(nativeEvents(i));
                container.addView(ads[i].getAdMediaView());
                view(ads[i]).show();
                view(ads[i]).click();
                view(ads[i]).close();
                idle();
            }
            // The printed count stays 0 until the last ad is destroyed.
            for (CustomNativeAd ad : ads) {
                ad.destroy();
                add("ad destroyed, NativeTempletAd destroyed " + templet.destroyed + " time(s)");
            }
        }
        idle();
        // The adapter is destroyed only after the looper has been drained.
        adapter.destory();
    }
}
