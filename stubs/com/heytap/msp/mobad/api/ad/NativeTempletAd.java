// Stand-in for the ad network SDK's template ads: a load answers with StubAdServer's views for the
// posId. A view's show(), click() and close() are stand-in-only viewer calls.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.StubAdServer;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;

import java.util.ArrayList;
import java.util.List;

public class NativeTempletAd {
    private final Context context;
    private final String posId;
    private final INativeTempletAdListener listener;
    /** Stand-in only: the size the adapter asked for, and how many times destroyAd was called. */
    public final NativeAdSize size;
    public int destroyed;

    public NativeTempletAd(Context context, String posId, NativeAdSize size, INativeTempletAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.size = size;
        this.listener = listener;
        StubAdServer.lastAd = this;
    }

    public void loadAd() {
        StubAdServer.post(() -> {
            StubAdServer.Answer answer = StubAdServer.find(posId);
            if (answer == null) {
                listener.onAdFailed(new NativeAdError(StubAdServer.NO_FILL_CODE, StubAdServer.NO_FILL_MSG));
                return;
            }
            List<INativeTempletAdView> views = new ArrayList<>();
            for (int i = 0; i < answer.views(); i++) {
                views.add(new TempletView(!answer.renderFail().contains(i)));
            }
            listener.onAdSuccess(views);
        }, 0);
    }

    public void destroyAd() {
        destroyed++;
    }

    public class TempletView implements INativeTempletAdView {
        private final boolean renders;
        private final View view = new View(context);
        public boolean destroyed;

        TempletView(boolean renders) {
            this.renders = renders;
        }

        @Override
        public View getAdView() {
            return view;
        }

        @Override
        public void render() {
            StubAdServer.post(() -> {
                if (renders) {
                    listener.onRenderSuccess(this);
                } else {
                    listener.onRenderFailed(new NativeAdError(40200, "template render failed"), this);
                }
            }, 0);
        }

        @Override
        public void destroy() {
            destroyed = true;
        }

        public void show() {
            StubAdServer.post(() -> listener.onAdShow(this), 0);
        }

        public void click() {
            StubAdServer.post(() -> listener.onAdClick(this), 0);
        }

        public void close() {
            StubAdServer.post(() -> listener.onAdClose(this), 0);
        }
    }
}
