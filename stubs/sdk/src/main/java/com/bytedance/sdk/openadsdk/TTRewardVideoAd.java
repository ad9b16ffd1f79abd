// Stand-in for the Pangle SDK's reward-video ad type (no registry serves the SDK); the ad layer only names it so far.
package com.bytedance.sdk.openadsdk;

public interface TTRewardVideoAd {
}
