/*
 * Loads a reward video through the TTAdNative SDK for one AdRecord. performLoad creates a fresh
 * CacheEntry on the record carrying the request info, builds an AdSlot, reports the request and
 * starts the asynchronous load. AdLoadListener then stores the loaded ad in that entry and
 * forwards error, ready, show, bar-click and close events back to the same record.
 */
package android.support.shadow.rewardvideo.controller;

import android.support.shadow.AdDeviceInfo;
import android.support.shadow.adloader.AdSdkInitializer;
import android.support.shadow.rewardvideo.cache.CacheEntry;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 穿山甲激励视频加载器
 */
public final class TtRewardVideoLoader extends RewardAdLoader<TTRewardVideoAd> {

    @Override
    protected final void performLoad(AdRecord<TTRewardVideoAd> request) {
        // The app id selects the SDK instance, and tagId becomes the slot's code id.
        String appid = request.requestInfo.appid;
        String codeid = request.requestInfo.tagId;
        
        // 实例化缓存容器
        request.adData = new CacheEntry<>();
        // requestType is copied so cache code can later route on it, as AdCache does.
        request.adData.requestType = request.requestInfo.type;
        request.adData.requestInfo = request.requestInfo;

        //step2:创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTTAdNative = AdSdkInitializer.getInstance(AdDeviceInfo.getContext()).setAppId(appid)
                .createAdNative(AdDeviceInfo.getContext());

        //step3:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot.Builder slotBuilder = new AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("coin") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("user123")//用户id,必传参数
                .setOrientation(1);//设置横竖屏

        // Only the "toutiaosdkmb" type gets a 500x500 express view size.
        if ("toutiaosdkmb".equals(request.adData.requestType)) {
            slotBuilder.setExpressViewAcceptedSize(500, 500);
        }
        AdSlot mAdSlot = slotBuilder.build();

        //创建listener实例
        AdLoadListener listener = new AdLoadListener(request);

        //统计广告请求
        request.reportImpression();

        //step4:请求广告,调用激励视频异步请求接口
        mTTAdNative.loadRewardVideoAd(mAdSlot, listener);
    }


    static final class AdLoadListener implements TTAdNative.RewardVideoAdListener {


        /**
         * Every callback checks for null, and does nothing when the record is absent.
         */
        AdRecord<TTRewardVideoAd> requestHolder;

        public AdLoadListener(AdRecord<TTRewardVideoAd> admob) {
            this.requestHolder = admob;
        }

        @Override
        public void onError(int code, String message) {
            if (requestHolder != null) {
                // The SDK's code and message are passed through unchanged.
                requestHolder.onError(code, message);
            }
        }

        @Override
        public void onRewardVideoCached() {

        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            // 加载成功，保存广告并通知
            if (requestHolder != null) {
                // The ad is stored before onAdReady so the record already holds it when ready
                // handling runs.
                requestHolder.adData.ad = ttRewardVideoAd;
                requestHolder.onAdReady();
            }

            //step5:设置广告的交互回调
            ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    if (requestHolder != null) {
                        // Show is reported through reportEvent with code 2.
                        requestHolder.reportEvent(2);
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    if (requestHolder != null) {
                        requestHolder.onClick();
                    }
                }

                @Override
                public void onAdClose() {
                    if (requestHolder != null) {
                        requestHolder.onClose();
                    }
                }

                // Video completion, video error, reward verification and skip are ignored; only
                // show, bar click and close reach the record.
                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onVideoError() {
                }

                @Override
                public void onRewardVerify(boolean b, int i, String s) {
                }

                @Override
                public void onSkippedVideo() {

                }
            });
        }
    }
}
