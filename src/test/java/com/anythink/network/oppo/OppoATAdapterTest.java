/*
 * Drives each adapter the way the host does, with OppoATExample recording every callback as a line
 * and the StubAdServer answers fixed per placement. Since the stubs post every callback to the
 * main looper, each test follows a call with idle() before it checks events. The tests cover load
 * and show, bidding, splash parameters, native rendering and destroy, native sizing, failures, and
 * the single shared SDK init.
 */
package com.anythink.network.oppo;

import static com.anythink.network.oppo.OppoATExample.idle;
import static com.anythink.network.oppo.OppoATExample.map;
import static com.anythink.network.oppo.OppoATExample.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.StubAdServer;
import com.heytap.msp.mobad.api.ad.HotSplashAd;
import com.heytap.msp.mobad.api.ad.NativeTempletAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** Each adapter as the host drives it, against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class OppoATAdapterTest {
    /**
     * The line the host records for a load of a placement that has no answer: the stub's no-fill
     * code and message after "load error".
     */
    private static final String NO_FILL = "load error code=40100 msg=no ad to fill for this posId";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final OppoATExample host = new OppoATExample();

    @Before
    public void setUp() {
        // The init manager and the ad server are process-wide singletons, so without this reset
        // the initialized flag, answers and init count would carry over from one test to the next.
        OppoATExample.reset();
        // Placement 1001 answers with an eCPM of 300 and one template view.
        StubAdServer.answer("1001", 300, 1);
    }

    /** Loads as the host does and returns the ad object the network SDK made. */
    @SuppressWarnings("unchecked")
    private <T> T load(ATBaseAdAdapter adapter, String posId, Map<String, Object> localExtra) {
        // A non-empty app_id makes the stub's init succeed. Nothing is delivered until idle() runs
        // the posted init and ad callbacks.
        adapter.internalLoad(activity, map("app_id", "30001", "pos_id", posId), localExtra, host);
        idle();
        // The cast is unchecked. The caller picks T to match the format it loaded.
        return (T) StubAdServer.lastAd;
    }

    private void bid(ATBaseAdAdapter adapter, String posId) {
        adapter.internalStartBiddingRequest(activity, map("app_id", "1", "pos_id", posId), map(), host);
        idle();
    }

    @Test
    public void rewardedLoadThenShowForwardsEveryEvent() {
        OppoATRewardedVideoAdapter adapter = new OppoATRewardedVideoAdapter();
        assertFalse(adapter.isAdReady());
        RewardVideoAd video = load(adapter, "1001", map());
        assertTrue(adapter.isAdReady());
        adapter.internalShow(activity, host);
        idle();
        video.click();
        // Advances the looper by the video's length, so the reward and play-end callbacks come due
        // before close.
        idle(RewardVideoAd.VIDEO_MS);
        video.close();
        // A video that has played cannot play again; the SDK's message is the code and the message.
        adapter.internalShow(activity, host);
        idle();
        assertEquals(List.of("loaded", "play start", "click", "reward", "play end", "close",
                "play failed code=the video is not ready msg=the video is not ready"), host.events);
        // Once the video has played, the ad no longer reports ready, and destory then destroys the
        // SDK ad.
        assertFalse(adapter.isAdReady());
        adapter.destory();
        assertTrue(video.destroyed);
    }

    @Test
    public void rewardedBiddingReportsTheEcpmWithTheLoadedAd() {
        bid(new OppoATRewardedVideoAdapter(), "1001");
        // The int eCPM 300 reaches onC2SBidResult as a double, so the host records "bid 300.0".
        assertEquals(List.of("bid 300.0"), host.events);
        assertSame(StubAdServer.lastAd, host.bidAd);
    }

    @Test
    public void splashLoadThenShowForwardsEveryEvent() {
        OppoATSplashAdapter adapter = new OppoATSplashAdapter();
        View bottom = new View(activity);
        // 4000 ms lies between 3000 and 5000, so it reaches the SDK unchanged.
        adapter.setFetchAdTimeout(4000);
        HotSplashAd splash = load(adapter, "1001", map("splash_isShowPreLoadPage", true,
                "splash_title", "Title", "splash_desc", "Desc", "bottom_area", bottom));
        assertTrue(adapter.isAdReady());
        assertEquals(4000, splash.params.fetchTimeout);
        assertTrue(splash.params.showPreLoadPage);
        assertEquals("Title", splash.params.title);
        assertEquals("Desc", splash.params.desc);
        assertSame(bottom, splash.params.bottomArea);

        adapter.internalShow(activity, new FrameLayout(activity), host);
        idle();
        // A shown splash no longer counts as ready.
        assertFalse(adapter.isAdReady());
        splash.click();
        splash.close();
        idle();
        assertEquals(List.of("loaded", "show", "click", "dismiss"), host.events);
        adapter.destory();
        assertTrue(splash.destroyed);
    }

    @Test
    public void splashFetchTimeoutIsClampedToThreeToFiveSeconds() {
        OppoATSplashAdapter adapter = new OppoATSplashAdapter();
        adapter.setFetchAdTimeout(2000);
        // Each load takes the timeout set just before it: 2000 is raised to 3000, and 8000 is
        // lowered to 5000.
        assertEquals(3000, this.<HotSplashAd>load(adapter, "1001", map()).params.fetchTimeout);
        adapter.setFetchAdTimeout(8000);
        assertEquals(5000, this.<HotSplashAd>load(adapter, "1001", map()).params.fetchTimeout);
    }

    @Test
    public void splashBiddingReportsTheEcpm() {
        bid(new OppoATSplashAdapter(), "1001");
        assertEquals(List.of("bid 300.0"), host.events);
    }

    @Test
    public void nativeRenderedViewsBecomeAdsWithTheirOwnEventsAndDestroy() {
        // Three views, of which view 1 fails to render, so the host gets two ads. ads[0] and
        // ads[1] are views 0 and 2.
        StubAdServer.answer("3003", 50, 3, 1);
        NativeTempletAd templet = load(new OppoATNativeAdapter(), "3003", map());
        CustomNativeAd first = host.ads[0], last = host.ads[1];
        assertTrue(first.isNativeExpress());
        // The media view the host adds is the template view's own view.
        assertSame(view(first).getAdView(), first.getAdMediaView());
        first.setNativeEventListener(host.nativeEvents(0));
        last.setNativeEventListener(host.nativeEvents(1));
        // The events are named by the listener index the host set, not by view, and a close on the
        // view reaches the host as a dislike click.
        view(last).show();
        view(first).click();
        view(last).close();
        idle();
        assertEquals(List.of("loaded 2 ads", "ad 1 impression", "ad 0 click", "ad 1 close"), host.events);

        // Destroying one ad destroys only its view. The shared NativeTempletAd is released once,
        // when the last of its two ads is destroyed.
        first.destroy();
        assertTrue(view(first).destroyed);
        assertEquals(0, templet.destroyed);
        last.destroy();
        assertEquals(1, templet.destroyed);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void nativeSizeIsTheScreenOrThePositiveLocalSidesInDp() {
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // At xhdpi, density is 2, so each dp is two pixels.
        assertEquals(2f, screen.density, 0f);
        int width = screen.widthPixels / 2, height = screen.heightPixels / 2;
        // With no local sides, the size is the whole screen in dp.
        assertEquals(width + "x" + height, nativeSize(map()));
        // Local sides count as pixels and are used only when positive. A width of "600" given as a
        // string becomes 300 dp, and a height of 0 falls back to the screen's height.
        assertEquals("300x" + height, nativeSize(map("key_width", "600", "key_height", 0)));
        // A width of -5 falls back to the screen's width, and a height of 800 px becomes 400 dp.
        assertEquals(width + "x400", nativeSize(map("key_width", -5, "key_height", 800)));
    }

    private String nativeSize(Map<String, Object> localExtra) {
        NativeTempletAd templet = load(new OppoATNativeAdapter(), "1001", localExtra);
        return templet.size.widthInDp + "x" + templet.size.heightInDp;
    }

    @Test
    public void loadFailuresReachTheHost() {
        // "allFail" returns two views, and both fail to render. "empty" returns none.
        StubAdServer.answer("allFail", 50, 2, 0, 1);
        StubAdServer.answer("empty", 50, 0);
        // Each format fails twice: once on an empty pos_id, and once on "404", which has no answer
        // and so gets no fill. Each adapter's message text is matched exactly.
        for (ATBaseAdAdapter adapter : new ATBaseAdAdapter[]{new OppoATRewardedVideoAdapter(), new OppoATSplashAdapter(), new OppoATNativeAdapter()}) {
            load(adapter, "", map());
            load(adapter, "404", map());
        }
        load(new OppoATNativeAdapter(), "allFail", map());
        load(new OppoATNativeAdapter(), "empty", map());
        // A bid that gets no fill goes to onC2SBidFail rather than onAdLoadError, with the code
        // 40100 passed as text.
        bid(new OppoATRewardedVideoAdapter(), "404");
        assertEquals(List.of("load error code= msg=oppo: pos_id is empty.", NO_FILL,
                "load error code= msg=Oppo: pos_id is empty.", NO_FILL,
                "load error code= msg=oppo: pos_id is empty.", NO_FILL,
                "load error code= msg=INativeTempletAdView is Render Failed",
                "load error code= msg=INativeTempletAdView list is empty",
                "bid error code=40100 msg=no ad to fill for this posId"), host.events);
    }

    @Test
    public void sdkIsInitialisedOnceForEveryAdapterAndEachReportsTheNetwork() {
        ATBaseAdAdapter[] adapters = {new OppoATRewardedVideoAdapter(), new OppoATSplashAdapter(), new OppoATNativeAdapter()};
        // The first two load while init runs and wait for it; the last is answered at once.
        adapters[0].internalLoad(activity, map("app_id", "1", "pos_id", "1001"), map(), host);
        load(adapters[1], "1001", map());
        load(adapters[2], "1001", map());
        // The native load had one view, so it reports one ad. An init count of 1 shows that the
        // queued load and the later one never started a second init.
        assertEquals(List.of("loaded", "loaded", "loaded 1 ads"), host.events);
        assertEquals(1, MobAdManager.getInstance().initCount);
        for (ATBaseAdAdapter adapter : adapters) {
            assertEquals("Oppo", adapter.getNetworkName());
            assertEquals(MobAdManager.getInstance().getSdkVersion(), adapter.getNetworkSDKVersion());
            assertEquals("1001", adapter.getNetworkPlacementId());
        }
    }

    @Test
    public void initFailureFailsTheLoadAndTheNextLoadRetries() {
        // Without app_id the stub's init fails. The manager stays uninitialised and empties its
        // waiting list, so the next load starts a new init, which makes an init count of 2.
        new OppoATRewardedVideoAdapter().internalLoad(activity, map("pos_id", "1001"), map(), host);
        idle();
        load(new OppoATRewardedVideoAdapter(), "1001", map());
        assertEquals(List.of("load error code= msg=init failed: app id is empty", "loaded"), host.events);
        assertEquals(2, MobAdManager.getInstance().initCount);
    }
}
