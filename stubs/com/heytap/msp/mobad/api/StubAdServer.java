// Stand-in only, not part of the ad network SDK: it plays the ad server that the SDK stand-in asks,
// and only the example and the tests set its answers. The SDK stand-in posts every callback through
// it to the main looper, never inside the call that causes it.
package com.heytap.msp.mobad.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StubAdServer {
    public static final int NO_FILL_CODE = 40100;
    public static final String NO_FILL_MSG = "no ad to fill for this posId";
    private static final Map<String, Answer> answers = new HashMap<>();
    /** The last ad the SDK created, for the viewer calls of the example and the tests. */
    public static Object lastAd;

    /** The eCPM of a posId; for template ads, how many views a load returns and which fail to render. */
    public record Answer(int ecpm, int views, List<Integer> renderFail) {
    }

    public static void answer(String posId, int ecpm, int views, Integer... renderFail) {
        answers.put(posId, new Answer(ecpm, views, List.of(renderFail)));
    }

    public static void clear() {
        answers.clear();
        lastAd = null;
        MobAdManager.getInstance().initCount = 0;
    }

    /** The answer for posId, or null: no fill. */
    public static Answer find(String posId) {
        return answers.get(posId);
    }

    public static int ecpm(String posId) {
        return answers.containsKey(posId) ? answers.get(posId).ecpm() : 0;
    }

    public static void post(Runnable callback, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(callback, delayMillis);
    }
}
