package android.support.shadow.model;

import android.support.shadow.bean.Image;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** Picks a creative's usable images: those with a source URL, in order. */
public final class ImageParser {

    public List<Image> parseImages(List<Image> images) {
        List<Image> result = new ArrayList<>();
        if (images != null) {
            for (Image image : images) {
                if (image != null && !TextUtils.isEmpty(image.getSrc())) {
                    result.add(image);
                }
            }
        }
        return result;
    }
}
