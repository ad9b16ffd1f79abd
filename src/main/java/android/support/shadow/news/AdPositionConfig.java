/*
 * Holds the ad sources for one placement with a parallel list of integer weights, and turns them
 * into a request order. buildAds first passes the config through StrategyFilter, which may return
 * null. It then draws entries one at a time by weight without putting them back, so heavier
 * sources tend to come first.
 */
package android.support.shadow.news;

import android.support.shadow.adloader.StrategyFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 广告源配置
 */

public final class AdPositionConfig implements Serializable {

    private static final long serialVersionUID = 5444948693287908936L;
    private String position;

    public AdPositionConfig(String position) {
        this.position = position;
    }

    /**
     * 是否使用广告开关
     */
    public boolean onoff = true;
    public String remark = "";
    public int sortType = 0;
    /**
     * 广告源列表
     */
    public List<AdPosition> positions = new ArrayList<AdPosition>();
    /**
     * 广告源权重列表
     */
    public List<Integer> weights = new ArrayList<Integer>();

    /**
     * Calls buildAds with dark mode off, passing init on as the json flag.
     */
    public final List getAds(boolean init) {
        return buildAds(init, false);
    }

    public final List buildAds(boolean json, boolean darkModeOn) {
        AdPositionConfig config = StrategyFilter.filter(this, position, json, darkModeOn);
        if (config != null) {
            List<AdPosition> positionList = config.positions;
            List<Integer> weightList = config.weights;
            // The two lists are matched by index, so a null list or a size mismatch returns null
            // instead of drawing.
            if (positionList != null && weightList != null && positionList.size() == weightList.size()) {
                // Works on copies because pickWeighted removes entries, which keeps the filtered
                // config's lists intact.
                positionList = new ArrayList<AdPosition>(config.positions);
                weightList = new ArrayList<Integer>(config.weights);
                List<AdPosition> buildAds = new ArrayList<AdPosition>();
                int size = positionList.size();
                for (int i = 0; i < size; i++) {
                    // A null pick is skipped: weights [2, 0] yield the first entry and then null,
                    // so zero-weight sources never reach the result.
                    AdPosition current = pickWeighted(positionList, weightList);
                    if (current != null) {
                        buildAds.add(current);
                    }
                }
                return buildAds;
            }
        }
        return null;
    }

    private AdPosition pickWeighted(List<AdPosition> positionList, List<Integer> weightList) {
        int totalWeight = 0;
        for (int i = 0; i < weightList.size(); i++) {
            Integer weight = weightList.get(i);
            totalWeight += weight;
        }
        int randNum = 0;
        if (totalWeight > 0) {
            Random random = new Random();
            random.nextInt();
            randNum = random.nextInt(totalWeight);
        }
        int sumWeight = 0;
        for (int i = 0, size = weightList.size(); i < size; i++) {
            // Takes the first index the running total passes: weights [3, 1] give total 4, rand 0
            // to 2 picks index 0 and rand 3 picks index 1; the pick leaves both lists.
            sumWeight += weightList.get(i);
            if (randNum < sumWeight) {
                weightList.remove(i);
                return positionList.remove(i);
            }
        }
        return null;
    }
}
