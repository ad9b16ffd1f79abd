// Stand-in for the Pangle SDK's feed ad (no registry serves the SDK).
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTFeedAd extends TTNativeAd {
    int getImageMode();

    String getTitle();

    String getDescription();

    List<TTImage> getImageList();

    TTImage getIcon();
}
