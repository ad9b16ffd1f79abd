/*
 * Helpers for news-feed ads. They classify a NewsEntity by its local ad type, ad source and
 * download flags, and map source codes to names. They fill page and touch data into the entity and
 * set labels, logos and button text on views. They also open urls and keep small values in device
 * storage through AdDeviceInfo, with expiry by day. Every method is static. The shared state is a
 * Random made on first use, the popup scene set filled once in the static block, and a public map
 * of download listeners with weak keys.
 */
package android.support.shadow.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.shadow.AdApiFactory;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.R;
import android.support.shadow.adevent.ActionEvent;
import android.support.shadow.adevent.ActionRouter;
import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.bean.Image;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.callback.AdApiProvider;
import android.support.shadow.image.LoadCallback;
import android.support.shadow.news.AdSlot2;
import android.support.shadow.news.AdTouchListener;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NewsAdUtils {
    /**
     * Created on the first randomInt call and reused after that.
     */
    private static Random random;
    /**
     * Keys are held weakly, so an entry can vanish once nothing else refers to its key.
     */
    public static Map<Object, TTAppDownloadListener> downloadListeners = new WeakHashMap();
    /**
     * Holds the scene names tested by isPopupScene, filled once by the static block below.
     */
    private static final Set<String> popupScenes = new HashSet<>();
    static
    {
        popupScenes.add("rewardvideotaskfl");
        popupScenes.add("popfl");
        popupScenes.add("rewardvideompfb");
        popupScenes.add("rewardvideomplq");
        popupScenes.add("popmp");
        popupScenes.add("rewardvideoch");
        popupScenes.add("popcheckin");
        popupScenes.add("poptask");
        popupScenes.add("bighome");
        popupScenes.add("bigweather");
        popupScenes.add("rewardvideoxf");
        popupScenes.add("popxf");
        popupScenes.add("rewardvideochjl");
        popupScenes.add("popcheckinjl");
        popupScenes.add("popdk");
        popupScenes.add("rewardvideodk");
        popupScenes.add("popdkacti");
        popupScenes.add("rewardvideorealt");
        popupScenes.add("bigundercheck");
        popupScenes.add("poprealtime");
        popupScenes.add("rewardvideowea");
        popupScenes.add("popweather");
        popupScenes.add("poplhjcj");
        popupScenes.add("poplhjbx");
        popupScenes.add("rewardvideolhjcj");
        popupScenes.add("rewardvideolhjbx");

        popupScenes.add("open");
        popupScenes.add("smallhomepage");
        popupScenes.add("bigsecondcp");
        popupScenes.add("popsy");
        popupScenes.add("popcjacti");
        popupScenes.add("rewardvideocjbm");
        popupScenes.add("bigactive");
    }

    /**
     * The third-party check wins, so an entity that has one returns 3 even when isdsp is "1". dto
     * must not be null.
     */
    public static int getAdSourceType(NewsEntity dto) {
        if (dto.getLocalThirdPartyAdEntity() != null) {
            return 3;
        } else if ("1".equals(dto.getIsdsp())) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * These four predicates return false for a null item instead of throwing.
     */
    public static boolean isDirectAd(NewsEntity item) {
        return item != null && item.getLocalAdType() == 1;
    }

    public static boolean isExpressAd(NewsEntity item) {
        return item != null && item.getLocalAdType() == 3;
    }

    public static boolean hasAdType(NewsEntity item) {
        return item != null && item.getLocalAdType() != 0;
    }

    /**
     * Both "1" and "2" count here, while isDownloadableAd below accepts only "1".
     */
    public static boolean isDownloadAd(NewsEntity item) {
        return item != null && ("1".equals(item.getIsdownload()) || "2".equals(item.getIsdownload()));
    }

    /**
     * Returns the first mini image url when the entity has at least three mini images.
     */
    public static String getMiniImageUrl(NewsEntity newsEntity) {
        String miniImageUrl = null;
        if (newsEntity != null && newsEntity.getMiniimg() != null && newsEntity.getMiniimg().size() >= 3) {
            Image image = newsEntity.getMiniimg().get(0);
            String src = image.getSrc();
            if (src != null && !src.equals("")) {
                miniImageUrl = src;
            }
        }
        return miniImageUrl;
    }

    /**
     * Codes are matched exactly and are case sensitive. "0" and "4" both give "dsp2". An unknown
     * code comes back unchanged, e.g. "Z" gives "Z".
     */
    public static String mapAdSourceName(String source) {
        if ("0".equals(source))
            return "dsp2";
        else if ("1".equals(source))
            return "union";

        else if ("A".equals(source))
            return "gdtsdk";
        else if ("I".equals(source))
            return "baidusdkopen";
        else if ("H".equals(source))
            return "gdtsdkopen";
        else if ("E".equals(source))
            return "jinrisdk";
        else if ("2".equals(source))
            return "hudong";
        else if ("3".equals(source))
            return "empty";
        else if ("J".equals(source))
            return "jinricheatsplash";
        else if ("K".equals(source))
            return "jinriverticalvideo";
        else if ("P".equals(source))
            return "YINGNA_JS";
        else if ("Q".equals(source))
            return "BAIDU_JS";
        else if ("R".equals(source))
            return "BAIDU_JSSDK";
        else if ("4".equals(source))
            return "dsp2";
        else if ("W".equals(source))
            return "ttbaidujs-sdk";
        else if ("Y".equals(source))
            return "YINGNA_JS2";
        else if ("o".equals(source))
            return "toutiaosdkmb";
        return source;
    }


    /**
     * Returns the imei type ("0") and the imei, or "null" when the imei is not 14 or 15 characters long.
     */
    public static String[] getImeiParams() {
        String[] strings = new String[2];
        String imei = AdDeviceInfo.getImei();
        if (!TextUtils.isEmpty(imei) && (imei.length() == 14 || imei.length() == 15)) {
            strings[0] = "0";
            strings[1] = imei;
        } else {
            strings[0] = "0";
            strings[1] = "null";
        }
        return strings;
    }

    private static void hideView(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * A null item or slot changes nothing. Page number and index are stored as strings, e.g.
     * pageNum 3 becomes "3".
     */
    public static void fillAdPageInfo(NewsEntity item, AdSlot2 adSlot) {
        if (item != null && adSlot != null) {
            item.setLocalFromUrl(adSlot.url);
            item.setLocalPageType(adSlot.pageType);
            item.setLocalPageNum(adSlot.pageNum + "");
            item.setLocalNewsType(adSlot.newsType);
            item.setLocalAdPosition(adSlot.localAdPosition);
            item.setLocalAdIdx(adSlot.index + "");
        }
    }

    /**
     * Returns the shorter string first; an empty string is replaced by the other one.
     */
    public static String[] sortByLength(String str1, String str2) {
        // Equal lengths keep the order given, e.g. ("abc","de") gives ["de","abc"] and ("ab","cd")
        // gives ["ab","cd"]. When both are empty, both slots hold str2, which can be null or "".
        String[] result = new String[2];
        if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2)) {
            if (str1.length() > str2.length()) {
                result[0] = str2;
                result[1] = str1;
            } else {
                result[0] = str1;
                result[1] = str2;
            }
        } else if (!TextUtils.isEmpty(str1)) {
            result[0] = str1;
            result[1] = str1;
        } else {
            result[0] = str2;
            result[1] = str2;
        }
        return result;
    }

    /**
     * Source 2 also makes applyAdLabel hide the label.
     */
    public static boolean isGdtSource(NewsEntity item) {
        if (item == null) return false;
        return 2 == item.getLocalAdSource();
    }

    /**
     * Adds 0.5 before truncating, to round to the nearest pixel. For example, 22 dip at density
     * 2.75 is 60.5, plus 0.5 gives 61.
     */
    public static int dipToPx(int dip) {
        float density =
                AdDeviceInfo.getContext()
                        .getResources()
                        .getDisplayMetrics()
                        .density;
        double px = dip * density;
        return (int) (px + 0.5);
    }

    private static void setViewVisibility(View view, int visibility) {
        if (view == null) return;
        view.setVisibility(visibility);
    }

    /**
     * Requests ad_tag_info at most once a day.
     */
    public static void fetchAdTagInfo() {
        // The day is saved only after a usable response, so a failed, empty or "{}" reply lets the
        // next call on the same day ask again.
        String nowDay = AdDeviceInfo.getCurrentDay();
        String lastDay = AdDeviceInfo.getString("ad_tag_info_get_time", "");
        if (nowDay.equals(lastDay)) return;
        AdApiFactory.create(AdApiProvider.class)
                .getAdApi()
                .getAdTagInfo(AdDeviceInfo.getUserId(), AdDeviceInfo.getImei(), "android", AdDeviceInfo.getDeviceId(), AdDeviceInfo.getAppInfo(), AdDeviceInfo.getAAID(), AdDeviceInfo.getOAID())
                .enqueue(
                        new Callback<ResponseBody>() {
                            @Override
                            public final void onResponse(
                                    Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    // Retrofit gives a null body for unsuccessful responses. That
                                    // throws here, and the catch drops it without saving the day.
                                    String result = response.body().string();
                                    if (TextUtils.isEmpty(result) || result.equals("{}"))
                                        return;
                                    AdDeviceInfo.putString(
                                            "ad_tag_info_get_time", nowDay);
                                    AdDeviceInfo.putString("ad_tag_info", result);
                                } catch (Exception e) {
                                }
                            }

                            // Failures are ignored, and because no day was saved the request is
                            // repeated on the next call.
                            @Override
                            public final void onFailure(
                                    Call<ResponseBody> call, Throwable t) {
                            }
                        });
    }

    /**
     * Types 1 and 2 get one fixed label and every other type gets the other. mTxtAction must not
     * be null.
     */
    public static void setButtonText(TextView mTxtAction, int actionType) {
        String actionTxt;
        switch (actionType) {
            case 1:
            case 2:
                actionTxt = "\u7acb\u5373\u4e0b\u8f7d";
                break;
            default:
                actionTxt = "\u67e5\u770b\u8be6\u60c5";
                break;
        }

        mTxtAction.setText(actionTxt);
    }


    /**
     * isDestroyed exists only from API 17, so on older versions only isFinishing is checked.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing()
                && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    /**
     * Stores the ad config and the time it was updated.
     */
    public static void saveAdConfig(String config) {
        // If an exception happens between the two writes, the config can be stored without a new
        // update time. The exception is printed, not thrown.
        try {
            AdDeviceInfo.putString("key_ads_config", config);

            AdDeviceInfo.putLong("adv_polling_update_time", System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the touch coordinates to the entity and reports the click.
     */
    public static void reportTouchEvent(NewsEntity newsEntity, View convertView, AdTouchListener listener, boolean onClickEvent) {
        // Nothing happens unless reporting is enabled and the entity is not null. Without a
        // listener or location info, the coordinates are left alone and the event is routed with
        // null location.
        if (AdDeviceInfo.isReportEnabled() && newsEntity != null) {
            AdLocationInfo newsLocationInfo = listener != null ? listener.locationInfo : null;
            if (newsEntity != null && newsLocationInfo != null) {
                newsEntity.setLocalDownX(newsLocationInfo.getDownX());
                newsEntity.setLocalDownY(newsLocationInfo.getDownY());
                int upx = newsLocationInfo.getUpX();
                int upy = newsLocationInfo.getUpY();

                // fall back to the down position when no up position was recorded
                if(upx <= 0)
                    newsEntity.setLocalUpX(newsLocationInfo.getDownX());
                else
                    newsEntity.setLocalUpX(upx);
                // A value of 0 or less counts as missing. For example, down (120,340) with up
                // (0,0) stores up (120,340).
                if(upy <= 0)
                    newsEntity.setLocalUpY(newsLocationInfo.getDownY());
                else
                    newsEntity.setLocalUpY(upy);
            }

            // The event is routed only when the local ad type is not 0, with the ad position
            // passed as the view type.
            int viewType = newsEntity.getLocalAdPosition();
            if (newsEntity != null && (!(newsEntity instanceof NewsEntity) || NewsAdUtils.hasAdType((NewsEntity) newsEntity))) {
                ActionEvent event = new ActionEvent(2, viewType, convertView, newsLocationInfo, newsEntity, onClickEvent);
                ActionRouter.routeAction(event);
            }
        }
    }


    /**
     * Only urls that are not http or https, such as custom schemes, are opened here. Http and
     * https urls, empty urls and urls no activity can handle all return false without starting
     * anything.
     */
    public static boolean openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            boolean flag = false;
            if (url != null && (url.startsWith("http:") || url.startsWith("https:")))
                flag = true;
            if (!flag) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Checking that some activity resolves the intent first means startActivity is
                // reached only when a target exists. The new-task flag lets it start from a
                // context that is not an activity.
                if (canResolveIntent(AdDeviceInfo.getContext(), intent)) {
                    try {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AdDeviceInfo.getContext().startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return false;
    }

    /**
     * Any exception from the package manager counts as not resolvable.
     */
    private static boolean canResolveIntent(Context context, Intent intent) {
        try {
            List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent, 0);
            return !resolveInfo.isEmpty();
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Returns the text "null", not a null reference, for null or empty input.
     */
    public static String nullIfEmpty(String str) {
        return TextUtils.isEmpty(str) ? "null" : str;
    }



    /**
     * Stores the value together with the current time.
     */
    public static void saveTimestampedValue(String key, String value) {
        // The stored form is the current time in milliseconds, then "#", then the value, e.g.
        // "<millis>#abc". An empty key or value stores nothing.
        if (StringUtils2.isEmpty(key) || StringUtils2.isEmpty(value)) {
            return;
        }
        AdDeviceInfo.putString(key, System.currentTimeMillis() + "#" + value);
    }

    /**
     * Returns the stored value if it was saved today, else an empty string.
     */
    public static String getTodayValue(String key) {
        if (StringUtils2.isEmpty(key)) {
            return "";
        }
        String result = AdDeviceInfo.getString(key, "");
        if (!StringUtils2.isEmpty(result)) {
            // Only the part between the first and second "#" comes back, so a stored "t#a#b"
            // returns "a". A value without "#" returns "".
            String[] split = result.split("#");
            if (split == null || split.length < 2)
                return "";

            if (TimeUtils.isToday(StringUtils2.toLong(split[0], 0))) {
                return split[1];
            } else {
                saveTimestampedValue(key, "");
                return "";
            }
        } else {
            return "";
        }
    }

    public static void setAdLabel(ImageView iv_label, NewsEntity item) {
        applyAdLabel(iv_label, item, false);
    }

    public static void applyAdLabel(final ImageView iv_label, NewsEntity item, boolean isPlusAd) {
        // Because && binds before ||, the label is hidden for a direct ad whose isshowadvlabel is
        // not "1", and for any item from source 2.
        if (isDirectAd(item) && !"1".equals(item.getIsshowadvlabel()) || isGdtSource(item)) {
            hideView(iv_label);
        } else if (null != iv_label) {
            if (isDirectAd(item)) {
                setViewVisibility(iv_label, View.VISIBLE);
                String corner_url = item.getCornermark();
                if (TextUtils.isEmpty(corner_url)) {
                    iv_label.setImageResource(R.drawable.adv_label);
                } else {
                    // The corner-mark image loads asynchronously. If loading fails, the view falls
                    // back to the bundled label.
                    AdDeviceInfo.loadDrawable(iv_label.getContext(), corner_url, new LoadCallback() {
                        @Override
                        public void onError(Exception e) {
                            iv_label.setImageResource(R.drawable.adv_label);
                        }

                        @Override
                        public void onLoaded(Drawable drawable) {
                            iv_label.setImageDrawable(drawable);
                        }
                    });
                }
            } else {
                // The plus variant falls back to the generic label, while the other returns -1 and
                // hides the view. For a non-express item, the label shows in plus mode and is
                // hidden otherwise.
                int logoId = isPlusAd ? getPlusLogoRes(item) : getLogoRes(item);
                if (logoId > 0) {
                    setViewVisibility(iv_label, View.VISIBLE);
                    iv_label.setImageResource(logoId);
                } else {
                    hideView(iv_label);
                }
            }
        }
    }

    private static int getPlusLogoRes(NewsEntity item) {
        int adSourceInTad = item.getLocalAdSource();
        int logId = R.drawable.adv_label;
        if (isExpressAd(item)) {
            if (adSourceInTad == 9) logId = R.drawable.adv_logo_ss_plus;
            else if (adSourceInTad == 2) logId = R.drawable.adv_logo_gdt_plus;
        }
        return logId;

    }

    private static int getLogoRes(NewsEntity item) {
        int adSourceInTad = item.getLocalAdSource();
        int logId = -1;
        if (isExpressAd(item)) {
            if (adSourceInTad == 9) logId = R.drawable.adv_logo_ss;
            else if (adSourceInTad == 2) logId = R.drawable.adv_logo_gdt;
        }
        return logId;

    }

    public static boolean isDownloadableAd(NewsEntity item) {
        // Needs a direct ad with isdownload "1", a non-empty url and an attached adsObject. The
        // value "2" that isDownloadAd accepts is not enough here.
        return isDirectAd(item) && "1".equals(item.getIsdownload()) && !TextUtils.isEmpty(item.getUrl()) && item.adsObject != null;
    }

    /**
     * @param bound
     * @return a random number in [0, bound)
     */
    public static int randomInt(int bound) {
        // bound must be positive, because nextInt throws otherwise.
        if (random == null) random = new Random();
        return random.nextInt(bound);
    }

    public static String toPrefixedUpperCase(String str) {
        // Uses the root locale, and str must not be null, e.g. "ab" gives "AAB".
        return "A" + str.toUpperCase(Locale.ROOT);
    }

    /**
     * Maps names to SDK names, e.g. both "jinrisdk" and "toutiaosdkmb" give "toutiaosdk". Any
     * other name gives null.
     */
    public static String mapSdkName(String source) {
        if ("gdtsdk".equals(source))
            return "gdtsdk";
        else if ("jinrisdk".equals(source) || "toutiaosdkmb".equals(source))
            return "toutiaosdk";
        else if ("jinriverticalvideo".equals(source))
            return "toutiaosdkdraw";
        return null;
    }


    public static boolean isPopupScene(String scene) {
        // Membership is exact and case sensitive against the fixed set from the static block.
        return !StringUtils2.isEmpty(scene) && popupScenes.contains(scene);
    }

    /**
     * A null view or entity does nothing.
     */
    public static void setLogo(ImageView ivLogo, NewsEntity newsEntity) {
        if (ivLogo == null)
            return;
        if (newsEntity != null) {
            if (newsEntity.getLogoimg() != null && !TextUtils.isEmpty(newsEntity.getLogoimg().getSrc())) {
                int imgwidth = newsEntity.getLogoimg().getImgwidth();
                int imgheight = newsEntity.getLogoimg().getImgheight();
                // Width is fixed at 22 dip and height follows the image's aspect ratio. For a
                // 44x22 image at 61 px width, 22/44*61 is 30.5, which truncates to 30. A width of
                // zero or less leaves the view untouched.
                if (imgwidth > 0) {
                    ivLogo.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = ivLogo.getLayoutParams();
                    layoutParams.width = NewsAdUtils.dipToPx(22);
                    layoutParams.height = (int) (imgheight * 1.0f / imgwidth * layoutParams.width);
                    ivLogo.setLayoutParams(layoutParams);
                    ivLogo.setScaleType(ImageView.ScaleType.FIT_XY);
                    String src = newsEntity.getLogoimg().getSrc();
                    // Two special src strings map to bundled drawables, and any other src is
                    // loaded as an image url.
                    if ("R.drawable.gdt".equals(src)) {
                        ivLogo.setImageResource(R.drawable.adv_logo_gdt);
                    } else if ("jinri".equals(src)) {
                        ivLogo.setImageResource(R.drawable.adv_logo_ss);
                    } else {
                        AdDeviceInfo.loadImage(ivLogo.getContext(), ivLogo, newsEntity.getLogoimg().getSrc());
                    }

                }
            } else {
                // INVISIBLE rather than GONE keeps the logo's space in the layout.
                ivLogo.setVisibility(View.INVISIBLE);
            }
        }
    }

}
