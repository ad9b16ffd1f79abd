/*
 * Builds a MaterialBean from a feed ad. Title, description, image mode, image urls and icon url
 * come from the ad's public getters. The landing page url, ad id and download values are read from
 * non-public fields, reached one object after another through reflection. Each Field is looked up
 * once, made accessible and kept in a static slot for every later call. Any exception in the
 * reflective part stops it silently, so the bean keeps whatever was already filled.
 */
package android.support.shadow.ads;

import android.support.shadow.bean.MaterialBean;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

public final class FeedAdMapper {
    /**
     * These slots are filled on the first call and then reused by every later call, so they belong
     * to the runtime classes seen on that first call.
     */
    private static Field innerAdField;
    private static Field landingUrlField;
    private static Field packageNameField;
    private static Field appNameField;
    private static Field downloadUrlField;
    private static Field downloadInfoField;
    private static Field adIdField;
    private static Field adImplField;

    /**
     * Reads the material of a feed ad, partly through reflection.
     */
    public static MaterialBean toMaterialBean(TTFeedAd feedAd) {
        MaterialBean bean = new MaterialBean();
        bean.imageMode = feedAd.getImageMode();
        bean.title = feedAd.getTitle();
        bean.desc = feedAd.getDescription();
        List<TTImage> imageList = feedAd.getImageList();
        // Image urls are stored as a JSON array string, e.g. two images "u1" and "u2" give
        // ["u1","u2"]. A null or empty list leaves imageUrl unset.
        if (imageList != null && !imageList.isEmpty()) {
            JSONArray array = new JSONArray();
            for (TTImage image : imageList) {
                array.put(image.getImageUrl());
            }
            bean.imageUrl = array.toString();
        }
        TTImage icon = feedAd.getIcon();
        if (icon != null) {
            bean.iconUrl = icon.getImageUrl();
        }

        // If a field cannot be found, findField returns null and the setAccessible call after it
        // throws. The catch then ends the reading and leaves the later values unset, while the
        // getter values above are kept.
        try {
            if (innerAdField == null) {
                innerAdField = findField(feedAd, "g");
                innerAdField.setAccessible(true);
            }
            // The chain runs from the ad, to the object in its "g", to that object's "a". The
            // fields of that last object hold the landing url, the ad id and the download info.
            Object innerAd = innerAdField.get(feedAd);
            if (adImplField == null) {
                adImplField = findField(innerAd, "a");
                adImplField.setAccessible(true);
            }
            Object adImpl = adImplField.get(innerAd);
            if (landingUrlField == null) {
                landingUrlField = findField(adImpl, "d");
                landingUrlField.setAccessible(true);
            }
            bean.landingPageUrl = (String) landingUrlField.get(adImpl);

            if (adIdField == null) {
                adIdField = findField(adImpl, "l");
                adIdField.setAccessible(true);
            }
            String ad_id = (String) adIdField.get(adImpl);
            bean.ad_id = ad_id;


            if (downloadInfoField == null) {
                downloadInfoField = findField(adImpl, "m");
                downloadInfoField.setAccessible(true);
            }
            // When there is no download info, the download url, app name and package name stay
            // null, while the landing url and ad id are kept.
            Object downloadInfo = downloadInfoField.get(adImpl);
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
                String appName = (String) appNameField.get(downloadInfo);
                bean.appName = appName;


                if (packageNameField == null) {
                    packageNameField = findField(downloadInfo, "c");
                    packageNameField.setAccessible(true);
                }
                String packageName = (String) packageNameField.get(downloadInfo);
                bean.packageName = packageName;
            }
        } catch (Exception e) {
        }
        return bean;
    }

    // Looks up a declared field in the class hierarchy of the target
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
