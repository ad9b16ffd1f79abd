package android.support.shadow.bean;

/** An ad's creative as the reports describe it, whatever SDK or server it came from. */
public class MaterialBean {
    public int imageMode;
    public String title;
    public String desc;
    public String imageUrl;
    public String iconUrl;
    public String landingPageUrl;
    public String ad_id;
    public String downloadUrl;
    public String appName;
    public String packageName;
    public String videoUrl;
    public String endCardUrl;
}
