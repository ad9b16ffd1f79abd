/*
 * Holds one ad source entry: the channel, app id and position id to request from, the request mode
 * and how many ads to fetch, plus label, sequence and style fields. It is Serializable so it can
 * travel inside the position lists of AdPositionConfig.
 */
package android.support.shadow.news;

import java.io.Serializable;

public final class AdPosition implements Serializable {

    private static final long serialVersionUID = -7476815922795606478L;
    public String channel;
    public String label;
    /**
     * 广告源的 appId
     */
    public String appId;
    /**
     * 广告源的 posId
     */
    public String positionId;
    public String mode;
    /**
     * 广告源的获取数目
     */
    public int adCount;
    public int sequence;
    public String style;

    public AdPosition(String channel, String appId, String positionId, String mode, int adCount) {
        this.channel = channel;
        this.appId = appId;
        this.positionId = positionId;
        this.mode = mode;
        this.adCount = adCount;
    }

    public AdPosition() {
    }

    /**
     * Only five fields are printed; label, sequence and style are left out.
     */
    @Override public String toString() {
        return "AdPosition{" +
                "adCount=" + adCount +
                ", appId='" + appId + '\'' +
                ", channel='" + channel + '\'' +
                ", mode='" + mode + '\'' +
                ", positionId='" + positionId + '\'' +
                '}';
    }
}
