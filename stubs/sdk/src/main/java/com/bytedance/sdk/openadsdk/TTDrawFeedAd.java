// Stand-in for the Pangle SDK's full-screen draw feed ad (no registry serves the SDK).
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd extends TTFeedAd {
}
