/*
 * Describes where an ad is shown: page and news type, source url, slot id and type, page number,
 * plus display flags such as closeable, dark mode and enabled. Instances come from the
 * constructor, from AdSlotBuilder, or from copyOf, which goes through the builder.
 */
package android.support.shadow.news;

/**
 * 广告位置
 */
public final class AdSlot2 {
    public String positionName;
    public String pageType;
    public String newsType;
    public String url;
    public String slotId;
    public int slotType;
    public int pageNum;
    public int localAdPosition;
    public String isretreatad;

    public boolean closeable;
    public String tag;
    public int index;
    public boolean darkMode;
    public boolean enabled = true;

    public AdSlot2(String positionName, String pageType, String newsType, String url, String slotId, int slotType, int pageNum) {
        this.positionName = positionName;
        this.pageType = pageType;
        this.newsType = newsType;
        this.url = url;
        this.slotId = slotId;
        this.slotType = slotType;
        this.pageNum = pageNum;
        // Every new slot starts at -1 here; copyOf is the only shown code that sets it from
        // another slot.
        this.localAdPosition = -1;
    }

    public static AdSlot2 copyOf(AdSlot2 slot) {
        AdSlot2.AdSlotBuilder builder = new AdSlot2.AdSlotBuilder();
        builder.positionName = slot.positionName;
        builder.pageType = slot.pageType;
        builder.newsType = slot.newsType;
        builder.url = slot.url;
        builder.slotId = slot.slotId;
        builder.slotType = slot.slotType;
        builder.pageNum = slot.pageNum;
        // The builder carries only the seven constructor values. index, localAdPosition and tag
        // are copied afterwards, while closeable, darkMode and isretreatad return to their
        // defaults and enabled to true.
        AdSlot2 other = builder.build();
        other.index = slot.index;
        other.localAdPosition = slot.localAdPosition;
        other.tag = slot.tag;
        return other;
    }


    public static final class AdSlotBuilder {
        String positionName;
        String pageType;
        String newsType;
        String url;
        String slotId;
        int slotType;
        int pageNum;

        public final AdSlot2 build() {
            return new AdSlot2(positionName, pageType, newsType, url, slotId, slotType, pageNum);
        }
    }
}
