package android.support.shadow.bean;

import android.support.shadow.download.DownloadKey;
import android.support.shadow.download.DownloadManager;
import android.support.shadow.news.AdRequestParams;

import java.util.HashMap;
import java.util.List;

/**
 * One ad: the own server's items are read into it by Gson (field names are the server's keys); SDK ads are
 * wrapped in subclasses that keep the SDK object as localThirdPartyAdEntity. The local* values say where and how
 * the ad was shown and reported.
 */
public class NewsEntity extends AbstractAd {
    public transient DownloadManager adsObject;
    public transient MaterialBean materialBean;
    public transient AdRequestParams requestInfo;
    private transient Object localThirdPartyAdEntity;
    private transient DownloadKey downloadKey;
    private transient boolean isThirdAd;
    private transient boolean randomRedPacketShow;
    private transient int dialogStyle;
    private String adv_id;
    private String topic;
    private String summary;
    private String desc;
    private String title;
    private String source;
    private String isadv;
    private String isdsp;
    private String url;
    private List<Image> lbimg;
    private List<Image> miniimg;
    private String iconurl;
    private ADLogoImg logoimg;
    private String isdownload;
    private String downloadurl;
    private String packagename;
    private String deeplink;
    private String isshowadvlabel;
    private int isfilterclickrep;
    private int isclientreport;
    private String isfclose;
    private String reporturl;
    private String accurateurl;
    private String slotidval;
    private HashMap<String, List<String>> adtracking;
    private String video_link;
    private String videourl;
    private int videowidth;
    private int videoheight;
    private long duration;
    private int formatTemplate;
    private int datatype;
    private String htmlsnippet;
    private int isfullscreen;
    private String clickid;
    private String cornermark;
    private int adtype;
    private String titledisplay;
    private String adsource;
    private String comments;
    private String rating;
    private String template;
    private String[] showrep;
    private String[] inviewrep;
    private String[] clickrep;
    private String[] downloadrep;
    private String[] startdownloadrep;
    private String[] finishdownloadrep;
    private String[] startinstallrep;
    private String[] finishinstallrep;
    private String[] activerep;
    private transient String appId;
    private transient String adIcon;
    private transient String requestAdType;
    private transient String originUrl;
    private transient int localAdPosition = -1;
    private transient int localAdType;
    private transient int localAdSource;
    private transient String localFromUrl;
    private transient String localPageType;
    private transient String localPageNum;
    private transient String localAdIdx;
    private transient String localNewsType;
    private transient String localIsFirst;
    private transient String localGameType;
    private transient boolean localIsAdInsertReported;
    private transient boolean localIsAdShowReported;
    private transient boolean localIsAdClickReported;
    private transient int localDownX;
    private transient int localDownY;
    private transient int localUpX;
    private transient int localUpY;

    public String getAdv_id() {
        return adv_id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIsadv() {
        return isadv;
    }

    public void setIsadv(String isadv) {
        this.isadv = isadv;
    }

    public String getIsdsp() {
        return isdsp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<Image> getLbimg() {
        return lbimg;
    }

    public void setLbimg(List<Image> lbimg) {
        this.lbimg = lbimg;
    }

    public List<Image> getMiniimg() {
        return miniimg;
    }

    public void setMiniimg(List<Image> miniimg) {
        this.miniimg = miniimg;
    }

    public String getIconurl() {
        return iconurl;
    }

    public ADLogoImg getLogoimg() {
        return logoimg;
    }

    public void setLogoimg(ADLogoImg logoimg) {
        this.logoimg = logoimg;
    }

    public String getIsdownload() {
        return isdownload;
    }

    public void setIsdownload(String isdownload) {
        this.isdownload = isdownload;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getIsshowadvlabel() {
        return isshowadvlabel;
    }

    public void setIsshowadvlabel(String isshowadvlabel) {
        this.isshowadvlabel = isshowadvlabel;
    }

    public int getIsfilterclickrep() {
        return isfilterclickrep;
    }

    public int getIsclientreport() {
        return isclientreport;
    }

    public String getIsfclose() {
        return isfclose;
    }

    public String getReporturl() {
        return reporturl;
    }

    public String getAccurateurl() {
        return accurateurl;
    }

    public String getSlotidval() {
        return slotidval;
    }

    public void setSlotidval(String slotidval) {
        this.slotidval = slotidval;
    }

    public HashMap<String, List<String>> getAdtracking() {
        return adtracking;
    }

    public String getVideo_link() {
        return video_link;
    }

    public String getVideourl() {
        return videourl;
    }

    public int getVideowidth() {
        return videowidth;
    }

    public int getVideoheight() {
        return videoheight;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getFormatTemplate() {
        return formatTemplate;
    }

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public String getHtmlsnippet() {
        return htmlsnippet;
    }

    public int getIsfullscreen() {
        return isfullscreen;
    }

    public String getClickid() {
        return clickid;
    }

    public void setClickid(String clickid) {
        this.clickid = clickid;
    }

    public String getCornermark() {
        return cornermark;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public void setTitledisplay(String titledisplay) {
        this.titledisplay = titledisplay;
    }

    public void setAdsource(String adsource) {
        this.adsource = adsource;
    }

    public String getComments() {
        return comments;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getTemplate() {
        return template;
    }

    public String[] getShowrep() {
        return showrep;
    }

    public String[] getInviewrep() {
        return inviewrep;
    }

    public String[] getClickrep() {
        return clickrep;
    }

    public String[] getDownloadrep() {
        return downloadrep;
    }

    public String[] getStartdownloadrep() {
        return startdownloadrep;
    }

    public String[] getFinishdownloadrep() {
        return finishdownloadrep;
    }

    public String[] getStartinstallrep() {
        return startinstallrep;
    }

    public String[] getFinishinstallrep() {
        return finishinstallrep;
    }

    public String[] getActiverep() {
        return activerep;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAdIcon(String adIcon) {
        this.adIcon = adIcon;
    }

    public String getRequestAdType() {
        return requestAdType;
    }

    public void setRequestAdType(String requestAdType) {
        this.requestAdType = requestAdType;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public int getLocalAdPosition() {
        return localAdPosition;
    }

    public void setLocalAdPosition(int localAdPosition) {
        this.localAdPosition = localAdPosition;
    }

    public int getLocalAdType() {
        return localAdType;
    }

    public void setLocalAdType(int localAdType) {
        this.localAdType = localAdType;
    }

    public int getLocalAdSource() {
        return localAdSource;
    }

    public void setLocalAdSource(int localAdSource) {
        this.localAdSource = localAdSource;
    }

    public String getLocalFromUrl() {
        return localFromUrl;
    }

    public void setLocalFromUrl(String localFromUrl) {
        this.localFromUrl = localFromUrl;
    }

    public String getLocalPageType() {
        return localPageType;
    }

    public void setLocalPageType(String localPageType) {
        this.localPageType = localPageType;
    }

    public String getLocalPageNum() {
        return localPageNum;
    }

    public void setLocalPageNum(String localPageNum) {
        this.localPageNum = localPageNum;
    }

    public String getLocalAdIdx() {
        return localAdIdx;
    }

    public void setLocalAdIdx(String localAdIdx) {
        this.localAdIdx = localAdIdx;
    }

    public String getLocalNewsType() {
        return localNewsType;
    }

    public void setLocalNewsType(String localNewsType) {
        this.localNewsType = localNewsType;
    }

    public String getLocalIsFirst() {
        return localIsFirst;
    }

    public String getLocalGameType() {
        return localGameType;
    }

    public void setLocalGameType(String localGameType) {
        this.localGameType = localGameType;
    }

    public boolean getLocalIsAdInsertReported() {
        return localIsAdInsertReported;
    }

    public void setLocalIsAdInsertReported(boolean localIsAdInsertReported) {
        this.localIsAdInsertReported = localIsAdInsertReported;
    }

    public boolean getLocalIsAdShowReported() {
        return localIsAdShowReported;
    }

    public void setLocalIsAdShowReported(boolean localIsAdShowReported) {
        this.localIsAdShowReported = localIsAdShowReported;
    }

    public boolean getLocalIsAdClickReported() {
        return localIsAdClickReported;
    }

    public void setLocalIsAdClickReported(boolean localIsAdClickReported) {
        this.localIsAdClickReported = localIsAdClickReported;
    }

    public void setLocalDownX(int localDownX) {
        this.localDownX = localDownX;
    }

    public void setLocalDownY(int localDownY) {
        this.localDownY = localDownY;
    }

    public void setLocalUpX(int localUpX) {
        this.localUpX = localUpX;
    }

    public void setLocalUpY(int localUpY) {
        this.localUpY = localUpY;
    }

    public Object getLocalThirdPartyAdEntity() {
        return localThirdPartyAdEntity;
    }

    public void setLocalThirdPartyAdEntity(Object localThirdPartyAdEntity) {
        this.localThirdPartyAdEntity = localThirdPartyAdEntity;
    }

    public void setDownloadKey(DownloadKey downloadKey) {
        this.downloadKey = downloadKey;
    }

    public boolean isThirdAd() {
        return isThirdAd;
    }

    /** A direct (own server) ad whose creative is a web page (a voice ad), not an image. */
    public boolean isDirectVoiceAd() {
        return "1".equals(isdsp) && htmlsnippet != null && !htmlsnippet.isEmpty();
    }

    public void setIsThirdAd(boolean isThirdAd) {
        this.isThirdAd = isThirdAd;
    }

    public boolean isRandomRedPacketShow() {
        return randomRedPacketShow;
    }

    public void setDialogStyle(int dialogStyle) {
        this.dialogStyle = dialogStyle;
    }

    public int dialogStyle() {
        return dialogStyle;
    }
}
