/*
 * Builds a MaterialBean from a native express ad using reflection alone. The object held in the
 * ad's field "d" supplies the landing url, title, description and ad id, plus an icon holder,
 * optional download info and an image list. Each Field is found once, made accessible and cached
 * in a static slot that later calls reuse. The reads run top to bottom in one try block, so the
 * first exception ends them quietly. The bean is then returned with only the values set before
 * that point.
 */
package android.support.shadow.ads;

import android.support.shadow.bean.MaterialBean;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

public final class NativeExpressAdMapper {

    /**
     * Each slot is filled the first time it is needed and is tied to the class of the object it
     * was found on. If a later object of another class is read, Field.get throws, and the catch
     * returns a partly filled bean.
     */
    private static Field iconUrlField;
    private static Field adIdField;
    private static Field appNameField;
    private static Field packageNameField;
    private static Field downloadInfoField;
    private static Field imageUrlField;
    private static Field imageListField;
    private static Field downloadUrlField;
    private static Field descField;
    private static Field titleField;
    private static Field landingUrlField;
    private static Field innerAdField;
    private static Field iconHolderField;


    /**
     * Reads the material of a native express ad through reflection.
     */
    public static MaterialBean toMaterialBean(TTNativeExpressAd expressAd) {
        MaterialBean bean = new MaterialBean();
        try {
            if (innerAdField == null) {
                // The method's own ad object is the starting point, and every value below comes
                // from the object read from this field.
                innerAdField = findField(expressAd, "d");
                innerAdField.setAccessible(true);
            }
            // A null inner object makes the next lookup or read throw, so the bean comes back
            // empty.
            Object innerAd = innerAdField.get(expressAd);
            if (landingUrlField == null) {
                landingUrlField = findField(innerAd, "d");
                landingUrlField.setAccessible(true);
            }
            bean.landingPageUrl = (String) landingUrlField.get(innerAd);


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

            // A null icon holder throws either in findField's caller or in the read that follows.
            // That skips the download values and the image url as well, since they are read later.
            if (iconHolderField == null) {
                iconHolderField = findField(innerAd, "b");
                iconHolderField.setAccessible(true);
            }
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
            // A null download info leaves the download values unset; the image url is still read.
            Object downloadInfo = downloadInfoField.get(innerAd);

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


            // The image list is read after the download block, so an exception in that block also
            // leaves imageUrl unset.
            if (imageListField == null) {
                imageListField = findField(innerAd, "e");
                imageListField.setAccessible(true);
            }
            List images = (List) imageListField.get(innerAd);
            if (images != null && !images.isEmpty()) {
                // Only the first image is used, and its class decides the imageUrlField that is
                // cached for all later calls.
                Object image = images.get(0);
                if (imageUrlField == null) {
                    imageUrlField = findField(image, "a");
                    imageUrlField.setAccessible(true);
                }
                String src = (String) imageUrlField.get(image);
                // The single url is wrapped as a one-element JSON array string, e.g. ["u1"], the
                // same format the feed mapper gives for several images.
                JSONArray array = new JSONArray();
                array.put(src);
                bean.imageUrl = array.toString();

            }

        } catch (Exception e) {

        }
        // Any value not reached before an exception stays at the bean's default.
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
