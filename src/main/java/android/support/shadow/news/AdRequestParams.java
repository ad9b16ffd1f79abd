/*
 * Carries the settings for one ad request: source type, version, app and tag ids, mode, ad count,
 * the target AdSlot2 and size specs, plus timestamp, priority and extra fields. The nested builder
 * collects the main settings in its fields, and build() hands them to the private all-arguments
 * constructor.
 */
package android.support.shadow.news;

public final class AdRequestParams {

    /**
     * Leaves every field at its default, for callers that fill the public fields themselves.
     */
    public AdRequestParams() {
    }

    private AdRequestParams(String type, int version, String appid, String tagId, String mode,
                            int count, AdSlot2 slot, String sourceTag, String reqType, int widthSpec, int heightSpec) {
        this.type = type;
        this.version = version;
        this.appid = appid;
        this.tagId = tagId;
        this.mode = mode;
        this.count = count;
        this.slot = slot;
        this.sourceTag = sourceTag;
        this.reqType = reqType;
        this.widthSpec = widthSpec;
        this.heightSpec = heightSpec;
    }

    public String type;
    /**
     * 版本号
     */
    public int version;
    public String mode;
    /**
     * appId
     */
    public String appid;
    /**
     * 广告位ID
     */
    public String tagId;
    /**
     * 要获取的广告数量
     */
    public int count;
    /**
     * 广告位
     */
    public AdSlot2 slot;
    public String sourceTag;
    public String reqType;
    public int widthSpec;
    public int heightSpec;
    /**
     * 时间戳
     */
    public long startTime;
    /**
     * 优先级
     */
    public int priority;
    public String extraA;
    public String extraB;
    public int extraNum;


    /**
     * startTime, priority and the extra fields are not in the builder, so an object built here
     * keeps them at 0 or null until they are set directly.
     */
    public final static class AdRequestParamsBuilder {
        public String type;
        public int version;
        public String appid;
        public String tagId;
        public String mode;
        public int count;
        public AdSlot2 slot;
        public String sourceTag;
        private String reqType;
        public int widthSpec;
        public int heightSpec;

        public final AdRequestParams build() {
            return new AdRequestParams(type, version, appid, tagId, mode, count, slot, sourceTag, reqType, widthSpec, heightSpec);
        }
    }


}
