/*
 * Returns a copy of a strategy that keeps only the plans a loader exists for. These are SDK plans
 * on four channels and SERVER_API plans on union, dsp or dsp2. Weights stay aligned with their
 * plans index by index, and onoff is copied. For example, SDK/gdtsdk weight 5, JS/x weight 3 and
 * SERVER_API/dsp weight 2 become gdtsdk and dsp with weights 5 and 2. A null strategy, missing
 * lists or lists of unequal length give null.
 */
package android.support.shadow.adloader;

import android.support.shadow.AdDeviceInfo;
import android.support.shadow.news.AdPosition;
import android.support.shadow.news.AdPositionConfig;

import java.util.List;

public final class StrategyFilter {

    private static final boolean miui = AdDeviceInfo.isMiui();

    public static AdPositionConfig filter(AdPositionConfig strategy, String position,boolean isAlwaysGdt,boolean useHighRate) {
        if (strategy == null
                || strategy.positions == null
                || strategy.weights == null
                || strategy.positions.size() != strategy.weights.size()) {
            return null;
        }
        AdPositionConfig adPositionConfig = new AdPositionConfig(position);
        List<AdPosition> positions = strategy.positions;
        List<Integer> weights = strategy.weights;
        final int posSize = positions.size();
        for (int i = 0; i < posSize; i++) {

            AdPosition info = positions.get(i);
            String mode = info.mode;
            String channel = info.channel;
            boolean hit;
            if ("SDK".equals(mode)) {
                hit = "jinrisdk".equals(channel)
                        || "toutiaosdkmb".equals(channel)
                        || "gdtsdk".equals(channel)
                        || "jinriverticalvideo".equals(channel);
            } else {
                hit = "SERVER_API".equals(mode)
                        && ("union".equals(channel) || "dsp".equals(channel) || "dsp2".equals(channel));
            }

            if (hit) {
                adPositionConfig.positions.add(info);
                Integer weight = weights.get(i);
                adPositionConfig.weights.add(weight);
            }
        }
        adPositionConfig.onoff = strategy.onoff;
        return adPositionConfig;
    }
}
