package android.support.shadow.bean;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import java.util.ArrayList;
import java.util.List;

/** A Pangle feed ad as an entity: its texts and images copied in, the SDK ad kept for binding. */
public class TTFeedAdNews extends NewsEntity {

    public TTFeedAdNews(TTFeedAd ad) {
        setTopic(ad.getTitle());
        setTitle(ad.getTitle());
        setDesc(ad.getDescription());
        List<Image> images = new ArrayList<>();
        if (ad.getImageList() != null) {
            for (TTImage image : ad.getImageList()) {
                if (image != null) {
                    images.add(new Image(image.getWidth(), image.getHeight(), image.getImageUrl()));
                }
            }
        }
        setLbimg(images);
        setMiniimg(images);
        if (ad.getIcon() != null) {
            setAdIcon(ad.getIcon().getImageUrl());
        }
        setIsadv("1");
        setAdsource("toutiaosdk");
        setLocalThirdPartyAdEntity(ad);
        setLocalAdType(3);
        setLocalAdSource(9);
        setIsThirdAd(true);
    }
}
