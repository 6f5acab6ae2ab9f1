/*
 * Loads native template ads for one placement and turns the SDK's callbacks into calls on a load
 * listener. load builds the ad size, creates one NativeTempletAd with an anonymous listener and
 * starts the load. On success, createAds wraps each returned view and notifyLoaded reports them.
 * Each later render result counts renderCounter down. When every view has reported, the rendered
 * views and their matching ads go to notifyRenderSuccess, or an error goes out if none rendered.
 * Show, click and close events reach the owning ad through findAd, which searches expressAds, the
 * list that createAds fills.
 */
package com.anythink.network.oppo;

import android.content.Context;
import android.util.DisplayMetrics;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.ATSDKUtils;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.heytap.msp.mobad.api.ad.NativeTempletAd;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OppoATNativeExpressHandler {

    private static final String TAG = OppoATNativeExpressHandler.class.getSimpleName();
    private Context context;
    private NativeTempletAd nativeAd;
    private String posId;

    private INativeTempletAdListener listener;
    /**
     * Views that rendered in the current batch. The list is cleared once the batch is reported.
     */
    private List<INativeTempletAdView> renderedViews;
    // number of views still waiting for a render result
    int[] renderCounter;
    /**
     * Ads from the most recent load; findAd and adsForViews match against it by view identity.
     */
    private List<OppoATNativeExpressAd> expressAds;
    private int width;
    private int height;

    /**
     * Width and height default to the screen size in pixels; a positive key_width or key_height in
     * the local map overrides them. Example: with widthPixels 1080, a key_width of 600 gives 600,
     * while a key_width of zero or less keeps 1080.
     */
    public OppoATNativeExpressHandler(Context context, Map<String, Object> localMap, String posId) {
        this.context = context;
        this.posId = posId;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        int localWidth = ATInitMediation.getIntFromMap(localMap, "key_width");
        if (localWidth > 0) {
            width = localWidth;
        }
        height = displayMetrics.heightPixels;
        int localHeight = ATInitMediation.getIntFromMap(localMap, "key_height");
        if (localHeight > 0) {
            height = localHeight;
        }

    }


    public void load(OppoATNativeLoadListener loadListener) {
        // The stored sizes are in pixels and are converted to dp for the builder.
        NativeAdSize templetAdSize = new NativeAdSize.Builder().setWidthInDp(ATSDKUtils.px2dip(context, width)).setHeightInDp(ATSDKUtils.px2dip(context, height)).build();
        renderedViews = new ArrayList<>();

        listener = new INativeTempletAdListener() {

            @Override
            public void onAdSuccess(List<INativeTempletAdView> list) {
                // A null or empty list is reported as an error, and createAds does not run, so no
                // counters are set up.
                if (list != null && !list.isEmpty()) {
                    if (loadListener != null) {
                        // createAds runs while the arguments are evaluated, so both counters and
                        // expressAds exist before notifyLoaded is called.
                        loadListener.notifyLoaded(list, createAds(list), nativeAd);
                    }

                } else {
                    if (loadListener != null) {
                        loadListener.notifyError("", "INativeTempletAdView list is empty");
                    }
                }
            }


            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                if (loadListener != null) {
                    loadListener.notifyError(String.valueOf(nativeAdError.getCode()), nativeAdError.getMsg());
                }
            }

            @Override
            public void onRenderSuccess(INativeTempletAdView nativeTempletAdView) {
                renderedViews.add(nativeTempletAdView);

                if (renderCounter != null && renderCounter.length > 0) {
                    // Example: 3 views with two render successes and one failure count 3 to 2 to 1
                    // to 0, and at zero the 2 rendered views are reported.
                    renderCounter[0]--;
                    if (renderCounter[0] == 0) {
                        if (loadListener != null) {
                            loadListener.notifyRenderSuccess(renderedViews, adsForViews(renderedViews), nativeAd);
                        }
                        renderedViews.clear();
                        // Clearing the list and dropping the counter stops later callbacks from
                        // reporting the same batch again.
                        renderCounter = null;
                    }
                }

            }

            @Override
            public void onRenderFailed(NativeAdError nativeAdError, INativeTempletAdView nativeTempletAdView) {
                // The ad of a view that failed is never handed on, so it is destroyed here: that
                // counts it down, and the last ad the host destroys releases the NativeTempletAd.
                OppoATNativeExpressAd failedAd = findAd(nativeTempletAdView);
                if (failedAd != null) {
                    failedAd.destroy();
                }
                if (renderCounter != null && renderCounter.length > 0) {
                    renderCounter[0]--;
                    if (renderCounter[0] == 0) {
                        // All views in the batch failed, so there is nothing to hand on and an
                        // error is reported instead.
                        if (renderedViews.isEmpty()) {
                            if (loadListener != null) {
                                loadListener.notifyError("", "INativeTempletAdView is Render Failed");
                            }
                            return;
                        }

                        if (loadListener != null) {
                            // Partial success: only the views that rendered, with their ads, are
                            // reported.
                            loadListener.notifyRenderSuccess(renderedViews, adsForViews(renderedViews), nativeAd);
                        }
                        renderedViews.clear();
                        renderCounter = null;
                    }
                }
            }

            @Override
            public void onAdShow(INativeTempletAdView nativeTempletAdView) {
                OppoATNativeExpressAd ad = findAd(nativeTempletAdView);
                if (ad != null) {
                    ad.notifyAdImpression();
                }
            }

            @Override
            public void onAdClick(INativeTempletAdView nativeTempletAdView) {
                OppoATNativeExpressAd ad = findAd(nativeTempletAdView);
                if (ad != null) {
                    ad.notifyAdClicked();
                }
            }

            @Override
            public void onAdClose(INativeTempletAdView nativeTempletAdView) {
                OppoATNativeExpressAd ad = findAd(nativeTempletAdView);
                if (ad != null) {
                    // The SDK's close event is reported to the host as a dislike click.
                    ad.notifyAdDislikeClick();
                }
            }

        };

        // Each load creates a new NativeTempletAd, replacing the field, and the listener callbacks
        // read that field.
        nativeAd = new NativeTempletAd(context, posId, templetAdSize, listener);
        nativeAd.loadAd();
    }

    /**
     * Matches each view to its ad by reference, keeping the order of views. A view with no ad in
     * expressAds is skipped, so the array can be shorter than the list.
     */
    private CustomNativeAd[] adsForViews(List<INativeTempletAdView> views) {
        List<CustomNativeAd> ads = new ArrayList<>();
        for (INativeTempletAdView v : views) {
            for (OppoATNativeExpressAd ad : expressAds) {
                if (v == ad.getINativeTempletAdView()) {
                    ads.add(ad);
                    break;
                }
            }
        }
        return ads.toArray(new CustomNativeAd[ads.size()]);
    }

    /**
     * Two separate counters start at the batch size: renderCounter tracks outstanding render
     * results, and refCount is shared by the ads to decide when destroy releases the
     * NativeTempletAd.
     */
    private CustomNativeAd[] createAds(List<INativeTempletAdView> list) {
        renderCounter = new int[]{list.size()};
        int[] refCount = new int[]{list.size()};
        List<OppoATNativeExpressAd> ads = new ArrayList<>();
        for (INativeTempletAdView v : list) {
            // Every ad gets the same refCount array, so a decrement from any one of them is seen
            // by all.
            ads.add(new OppoATNativeExpressAd(nativeAd, v, refCount));
        }

        // Replaces the ads of any earlier load, so lookups only see this batch.
        expressAds = ads;
        return ads.toArray(new CustomNativeAd[ads.size()]);
    }

    /**
     * Compares by reference and returns null when no ad of the current batch holds the view.
     */
    private OppoATNativeExpressAd findAd(INativeTempletAdView view) {
        for (OppoATNativeExpressAd ad : expressAds) {
            if (ad.getINativeTempletAdView() == view) {
                return ad;
            }
        }
        return null;
    }


    /**
     * notifyLoaded fires once per successful load. notifyRenderSuccess fires once every view has
     * reported its render result. notifyError covers load failure, an empty result and a batch in
     * which all renders failed.
     */
    public interface OppoATNativeLoadListener {
        void notifyError(String code, String msg);

        void notifyLoaded(List<INativeTempletAdView> views, CustomNativeAd[] nativeAds, NativeTempletAd ad);

        void notifyRenderSuccess(List<INativeTempletAdView> views, CustomNativeAd[] nativeAds, NativeTempletAd ad);
    }

}
