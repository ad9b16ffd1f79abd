/*
 * Copies the content of a TTSplashAd into a MaterialBean by reading non-public fields of the SDK's
 * objects through reflection. toMaterialBean goes from the splash ad to its inner object in field
 * "d", then into nested holders for the icon, download info, image list and video. findField
 * locates each field by name on the object's class or a superclass. Each Field is looked up once,
 * made accessible and kept in a static, so later calls assume the SDK classes have not changed.
 * Any exception stops the copy and returns the partly filled bean.
 */
package android.support.shadow.ads;

import android.support.shadow.bean.MaterialBean;

import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 闪屏广告解析器
 */
public final class SplashAdReflector {
    /**
     * Cached Field handles, each filled the first time toMaterialBean reaches that step and reused
     * on every later call.
     */
    private static Field adInnerField;
    private static Field landingPageField;
    private static Field titleField;
    private static Field descField;
    private static Field adIdField;
    private static Field iconHolderField;
    private static Field iconUrlField;
    private static Field downloadHolderField;
    private static Field downloadUrlField;
    private static Field appNameField;
    private static Field packageNameField;
    private static Field imageListField;
    private static Field imageUrlField;
    private static Field imageModeField;
    private static Field videoHolderField;
    private static Field videoUrlField;
    private static Field videoLandingPageField;

    public static MaterialBean toMaterialBean(TTSplashAd splashAd) {
        MaterialBean result = new MaterialBean();
        try {
            // 通过反射读取 SDK 内部对象的字段，Field 对象缓存复用
            if (adInnerField == null) {
                // If findField returns null, setAccessible throws NullPointerException, which the
                // catch below absorbs. The cache stays null, so the next call tries the lookup
                // again.
                adInnerField = findField(splashAd, "d");
                adInnerField.setAccessible(true);
            }
            // The inner object is read fresh on every call, while its Field is cached. If a later
            // inner object has a class the cached Field does not belong to, get throws and the
            // copy stops.
            Object mSplashAdImpl = adInnerField.get(splashAd);

            if (landingPageField == null) {
                landingPageField = findField(mSplashAdImpl, "d");
                landingPageField.setAccessible(true);
            }
            // This landing page can be replaced later by the video holder's landing page.
            result.landingPageUrl = (String) landingPageField.get(mSplashAdImpl);

            if (titleField == null) {
                titleField = findField(mSplashAdImpl, "i");
                titleField.setAccessible(true);
            }
            result.title = (String) titleField.get(mSplashAdImpl);

            if (descField == null) {
                descField = findField(mSplashAdImpl, "j");
                descField.setAccessible(true);
            }
            result.desc = (String) descField.get(mSplashAdImpl);

            if (adIdField == null) {
                adIdField = findField(mSplashAdImpl, "l");
                adIdField.setAccessible(true);
            }
            result.ad_id = (String) adIdField.get(mSplashAdImpl);

            if (iconHolderField == null) {
                iconHolderField = findField(mSplashAdImpl, "b");
                iconHolderField.setAccessible(true);
            }
            // The icon, download and video holders are optional; when one is null, its bean fields
            // are left unset by this method.
            Object mIcon = iconHolderField.get(mSplashAdImpl);
            if (mIcon != null) {
                if (iconUrlField == null) {
                    iconUrlField = findField(mIcon, "a");
                    iconUrlField.setAccessible(true);
                }
                result.iconUrl = (String) iconUrlField.get(mIcon);
            }

            if (downloadHolderField == null) {
                downloadHolderField = findField(mSplashAdImpl, "m");
                downloadHolderField.setAccessible(true);
            }
            // The download holder supplies three strings in a fixed order: the download url from
            // "a", the app name from "b" and the package name from "c".
            Object mDownload = downloadHolderField.get(mSplashAdImpl);
            if (mDownload != null) {
                if (downloadUrlField == null) {
                    downloadUrlField = findField(mDownload, "a");
                    downloadUrlField.setAccessible(true);
                }
                result.downloadUrl = (String) downloadUrlField.get(mDownload);
                if (appNameField == null) {
                    appNameField = findField(mDownload, "b");
                    appNameField.setAccessible(true);
                }
                result.appName = (String) appNameField.get(mDownload);
                if (packageNameField == null) {
                    packageNameField = findField(mDownload, "c");
                    packageNameField.setAccessible(true);
                }
                result.packageName = (String) packageNameField.get(mDownload);
            }

            if (imageListField == null) {
                imageListField = findField(mSplashAdImpl, "e");
                imageListField.setAccessible(true);
            }
            // A value stored in this field that is not an ArrayList raises ClassCastException,
            // which ends the copy.
            @SuppressWarnings("unchecked")
            ArrayList<Object> mImageList = (ArrayList<Object>) imageListField.get(mSplashAdImpl);
            // Only the first image's url is copied; a null or empty list leaves imageUrl unset.
            if (mImageList != null && mImageList.size() > 0) {
                // 取第一张图片
                Object mImageFirst = mImageList.get(0);
                // The cached imageUrlField is found on the class of the first image seen.
                if (imageUrlField == null) {
                    imageUrlField = findField(mImageFirst, "a");
                    imageUrlField.setAccessible(true);
                }
                result.imageUrl = (String) imageUrlField.get(mImageFirst);
            }

            if (imageModeField == null) {
                imageModeField = findField(mSplashAdImpl, "o");
                imageModeField.setAccessible(true);
            }
            // A non-Integer value raises ClassCastException here, which ends the copy before the
            // video fields are read.
            result.imageMode = (Integer) imageModeField.get(mSplashAdImpl);

            if (videoHolderField == null) {
                videoHolderField = findField(mSplashAdImpl, "v");
                videoHolderField.setAccessible(true);
            }
            Object mVideo = videoHolderField.get(mSplashAdImpl);
            if (mVideo != null) {
                if (videoUrlField == null) {
                    videoUrlField = findField(mVideo, "g");
                    videoUrlField.setAccessible(true);
                }
                result.videoUrl = (String) videoUrlField.get(mVideo);
                if (videoLandingPageField == null) {
                    videoLandingPageField = findField(mVideo, "h");
                    videoLandingPageField.setAccessible(true);
                }
                // When a video holder exists, its landing page always replaces the one read
                // earlier, even if it is null.
                result.landingPageUrl = (String) videoLandingPageField.get(mVideo);
            }
        } catch (Exception e) {
            // Any reflection or cast failure ends up here; fields already set keep their values
            // and the rest stay unset.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Checks the instance's class and then each superclass up to, but not including, Object, and
     * returns the first declared field with that name, private ones included. A missing field
     * yields null. A null instance makes getClass throw, which the outer catch turns into null.
     */
    private static Field findField(Object instance, String fieldName) {
        try {
            for (Class<?> clazz = instance.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
                try {
                    return clazz.getDeclaredField(fieldName);
                } catch (NoSuchFieldException e) {
                    // ignore
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }
}
