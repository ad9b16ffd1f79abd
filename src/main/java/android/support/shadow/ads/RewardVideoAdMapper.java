/*
 * Builds a MaterialBean from a reward video ad through reflection. It first reads the object held
 * in the ad's field "b" for the landing url, title, description, ad id, icon url and optional
 * download info. It then reads an optional video holder for the image, video and end card urls.
 * Each Field is found once and cached in a static slot shared by all later calls. The reads run in
 * that order inside one try block, so any exception stops them and the bean keeps only what was
 * set before.
 */
package android.support.shadow.ads;

import android.support.shadow.bean.MaterialBean;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.lang.reflect.Field;

public final class RewardVideoAdMapper {

    /**
     * Each slot is filled on first use and tied to the class of the object it was found on. A
     * later object of another class makes Field.get throw, and the bean comes back partly filled.
     */
    private static Field endCardUrlField;
    private static Field videoUrlField;
    private static Field imageUrlField;
    private static Field videoHolderField;
    private static Field packageNameField;
    private static Field appNameField;
    private static Field downloadUrlField;
    private static Field downloadInfoField;
    private static Field adIdField;
    private static Field descField;
    private static Field titleField;
    private static Field iconUrlField;
    private static Field iconHolderField;
    private static Field landingUrlField;
    private static Field innerAdField;

    /**
     * 激励视频对象
     */
    public static MaterialBean toMaterialBean(TTRewardVideoAd rewardVideoAd) {
        // Every value is read inside a single try block, so reaching the end is the only way
        // imageMode gets set.
        MaterialBean bean = new MaterialBean();
        try {
            // If the field is missing, findField returns null, the setAccessible call throws, and
            // an empty bean is returned.
            if (innerAdField == null) {
                innerAdField = findField(rewardVideoAd, "b");
                innerAdField.setAccessible(true);
            }
            // A null inner object makes the next lookup or read throw, which also leaves every
            // value unset.
            Object innerAd = innerAdField.get(rewardVideoAd);
            if (landingUrlField == null) {
                landingUrlField = findField(innerAd, "d");
                landingUrlField.setAccessible(true);
            }
            bean.landingPageUrl = (String) landingUrlField.get(innerAd);


            // Title, description and ad id come from the same inner object as the landing url,
            // each cached under its own slot.
            if (titleField == null) {
                titleField = findField(innerAd, "i");
                titleField.setAccessible(true);
            }
            bean.title = (String) titleField.get(innerAd);

            if (descField == null) {
                descField = findField(innerAd, "j");
                descField.setAccessible(true);
            }
            bean.desc = (String) descField.get(innerAd);

            if (adIdField == null) {
                adIdField = findField(innerAd, "l");
                adIdField.setAccessible(true);
            }
            bean.ad_id = (String) adIdField.get(innerAd);

            if (iconHolderField == null) {
                iconHolderField = findField(innerAd, "b");
                iconHolderField.setAccessible(true);
            }
            // A null icon holder throws at the next lookup or read. That skips the download info,
            // the video values and imageMode.
            Object iconHolder = iconHolderField.get(innerAd);
            if (iconUrlField == null) {
                iconUrlField = findField(iconHolder, "a");
                iconUrlField.setAccessible(true);
            }
            bean.iconUrl = (String) iconUrlField.get(iconHolder);


            if (downloadInfoField == null) {
                downloadInfoField = findField(innerAd, "m");
                downloadInfoField.setAccessible(true);
            }
            Object downloadInfo = downloadInfoField.get(innerAd);
            // When there is no download info, the download url, app name and package name stay
            // null, and reading goes on to the video holder.
            if (downloadInfo != null) {

                if (downloadUrlField == null) {
                    downloadUrlField = findField(downloadInfo, "a");
                    downloadUrlField.setAccessible(true);
                }
                bean.downloadUrl = (String) downloadUrlField.get(downloadInfo);

                if (appNameField == null) {
                    appNameField = findField(downloadInfo, "b");
                    appNameField.setAccessible(true);
                }
                bean.appName = (String) appNameField.get(downloadInfo);

                if (packageNameField == null) {
                    packageNameField = findField(downloadInfo, "c");
                    packageNameField.setAccessible(true);
                }
                bean.packageName = (String) packageNameField.get(downloadInfo);
            }


            if (videoHolderField == null) {
                videoHolderField = findField(innerAd, "v");
                videoHolderField.setAccessible(true);
            }
            Object videoHolder = videoHolderField.get(innerAd);
            // A null video holder leaves the image, video and end card urls unset but still
            // reaches imageMode.
            if (videoHolder != null) {
                if (imageUrlField == null) {
                    imageUrlField = findField(videoHolder, "f");
                    imageUrlField.setAccessible(true);
                }
                bean.imageUrl = (String) imageUrlField.get(videoHolder);

                if (videoUrlField == null) {
                    videoUrlField = findField(videoHolder, "g");
                    videoUrlField.setAccessible(true);
                }
                bean.videoUrl = (String) videoUrlField.get(videoHolder);

                if (endCardUrlField == null) {
                    endCardUrlField = findField(videoHolder, "h");
                    endCardUrlField.setAccessible(true);
                }
                bean.endCardUrl = (String) endCardUrlField.get(videoHolder);
            }
            // Set only after every earlier read succeeded, so a failed read leaves imageMode at
            // the bean's default.
            bean.imageMode = 15;
        } catch (Exception e) {

        }
        return bean;
    }

    //使用Field反射换取信息数据
    private static Field findField(Object target, String name) {
        try {
            Class<?> searchType = target.getClass();
            while (searchType != Object.class) {
                try {
                    return searchType.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    searchType = searchType.getSuperclass();
                }
            }
            return null;
        } catch (Exception ex) {
            return null;
        }
    }
}
