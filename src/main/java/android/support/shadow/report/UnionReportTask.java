/*
 * Sends a union report for one ad event and, when the deep-link flag is "1", requests every click
 * URL. First the macros in the click URLs are filled in place from the recorded size and touch
 * coordinates. Then, if a report URL exists, one reportUnion call sends device values, the info
 * fields and the click URLs joined into a single field. Each call is synchronous and its failure
 * is swallowed. The filling step runs first because both the joined field and the later fetches
 * read the rewritten array.
 */
package android.support.shadow.report;

import android.support.shadow.AdApiFactory;
import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.callback.AdApi;
import android.support.shadow.callback.AdApiProvider;
import android.support.shadow.callback.DeviceInfo;
import android.support.shadow.callback.PrioritizedTask;
import android.support.shadow.callback.TaskPriority;
import android.text.TextUtils;

import java.util.Arrays;

import okhttp3.ResponseBody;

import retrofit2.Call;

public final class UnionReportTask implements PrioritizedTask {
    public UnionReportTask(UnionReportInfo info) {
        this.info = info;
    }

    private static final TaskPriority priority = TaskPriority.NORMAL;

    @Override
    public TaskPriority getPriority() {
        return priority;
    }

    @Override
    public String name() {
        return "UNION_REPORT";
    }

    @Override
    public void run() {
        AdApi adApi = AdApiFactory.getService(AdApiProvider.class).getAdApi();
        DeviceInfo deviceInfo = AdApiFactory.getService(DeviceInfo.class);
        String[] clickUrls = info.clickUrls;
        AdLocationInfo locationInfo = info.locationInfo;
        // Without URLs or a location, nothing is substituted and any macros are sent as they are.
        if (clickUrls != null && clickUrls.length > 0 && locationInfo != null) {
            for (int i = 0; i < clickUrls.length; i++) {
                String url = clickUrls[i];
                int w = locationInfo.getWidth();
                int h = locationInfo.getHeight();
                int downX = locationInfo.getDownX();
                int downY = locationInfo.getDownY();
                int upX = locationInfo.getUpX();
                int upY = locationInfo.getUpY();
                if (!TextUtils.isEmpty(url)) {
                    // Real values are used when the six numbers add up to more than zero, so a
                    // single nonzero field is enough. For example, w=0, h=0, downX=10 and the rest
                    // 0 gives 10, and the actual coordinates are used. A sum of zero or less sends
                    // size 0 and coordinates -999 instead.
                    if ((w + h + downX + downY + upX + upY) > 0) {
                        url = url.replace("__REQ_WIDTH__", String.valueOf(w))
                                .replace("__REQ_HEIGHT__", String.valueOf(h))
                                .replace("__WIDTH__", String.valueOf(w))
                                .replace("__HEIGHT__", String.valueOf(h))
                                .replace("__DOWN_X__", String.valueOf(downX))
                                .replace("__DOWN_Y__", String.valueOf(downY))
                                .replace("__UP_X__", String.valueOf(upX))
                                .replace("__UP_Y__", String.valueOf(upY));
                    } else {
                        url = url.replace("__REQ_WIDTH__", "0")
                                .replace("__REQ_HEIGHT__", "0")
                                .replace("__WIDTH__", "0")
                                .replace("__HEIGHT__", "0")
                                .replace("__DOWN_X__", "-999")
                                .replace("__DOWN_Y__", "-999")
                                .replace("__UP_X__", "-999")
                                .replace("__UP_Y__", "-999");
                    }
                }
                // Writes back into info.clickUrls, so the joined field and the fetch loop below
                // both see the filled URLs. Null or empty entries are stored back unchanged.
                clickUrls[i] = url;
            }
        }

        // With no report URL this block is skipped, but the deep-link fetch below still runs.
        if (!TextUtils.isEmpty(info.reportUrl)) {
            String reportUrl = info.reportUrl;
            String imei = deviceInfo.getImei();
            String did = deviceInfo.getDeviceId();
            String mac = deviceInfo.getMacAddress();
            String brand = deviceInfo.getBrand();
            String slotId = info.getSlotId();
            String ua = deviceInfo.getUserAgent();
            String appid = deviceInfo.getAppId();
            String appver = deviceInfo.getAppVersion();
            String sdkver = deviceInfo.getSdkVersion();
            String an = deviceInfo.getAn();
            String osver = deviceInfo.getOsVersion();
            String dim = deviceInfo.getDim();
            String adPosition = TextUtils.isEmpty(info.adPosition) ? "null" : info.adPosition;

            String from = TextUtils.isEmpty(info.from) ? "null" : info.from;
            String traceInfo = TextUtils.isEmpty(info.traceInfo) ? "null" : info.traceInfo;
            String adType = TextUtils.isEmpty(info.adType) ? "null" : info.adType;
            String pu = deviceInfo.getPu();
            String deepLink = info.getDeepLink();

            // click urls joined by tabs, without the surrounding brackets
            String cu;
            if (info.clickUrls != null && info.clickUrls.length != 0) {
                // Arrays.toString gives "[a, b]", and replacing the commas gives "[a\t b]".
                // Cutting off the first and last characters leaves "a\t b". The space after each
                // separator stays, and any comma inside a URL also becomes a tab.
                String joined = Arrays.toString(info.clickUrls).replace(",", "\t");
                cu = joined.substring(1, joined.length() - 1);
            } else {
                cu = "null";
            }

            String adUrl = TextUtils.isEmpty(info.adUrl) ? "null" : info.adUrl;
            String sourceId = TextUtils.isEmpty(info.sourceId) ? "null" : info.sourceId;
            String ms = deviceInfo.getMs();
            String dens = deviceInfo.getDpi();
            String sh = deviceInfo.getSh();
            // Filled from getImei, the same value passed as imei.
            String ip = deviceInfo.getImei();
            String clickType = TextUtils.isEmpty(info.clickType) ? "null" : info.clickType;
            String reportType = TextUtils.isEmpty(info.reportType) ? "null" : info.reportType;
            String na = deviceInfo.getNa();
            String xp = deviceInfo.getXp();
            String lm = deviceInfo.getLm();
            String iccid = deviceInfo.getIccid();
            String sdkVersion = TextUtils.isEmpty(info.sdkVersion) ? "null" : info.sdkVersion;
            String appVersion = TextUtils.isEmpty(info.appVersion) ? "null" : info.appVersion;
            String extraTag = TextUtils.isEmpty(info.extraTag) ? "null" : info.extraTag;
            String adBatchId = TextUtils.isEmpty(info.adBatchId) ? "null" : info.adBatchId;
            // Fixed values: rt, ranm, rasn, dm and tm are always "null".
            String rt = "null";
            String ranm = "null";
            String rasn = "null";
            String dm = "null";
            String clk_cnt = "0"; // 强制为0
            String ts = deviceInfo.getTimestamp();
            String ext = TextUtils.isEmpty(info.extra) ? "null" : info.extra;
            String tm = "null";
            String tl = deviceInfo.getTl();
            String st = deviceInfo.getSt();

            // Arguments are matched to reportUnion by position, so this order must follow its
            // parameter list.
            Call<ResponseBody> call = adApi.reportUnion(reportUrl, imei, did, mac, brand, slotId, ua, appid, appver,
                    sdkver, an, osver, dim, adPosition, from, traceInfo, adType, pu, deepLink, cu, adUrl, sourceId, ms, dens, sh, ip, clickType, reportType,
                    na, xp, lm, iccid, sdkVersion, appVersion, extraTag, adBatchId, rt, ranm, rasn, dm, clk_cnt, ts, ext, tm, tl, st);

            try {
                call.execute();
            } catch (Throwable ignored) {
            }
        }
        info.getSlotId();
        // getDeepLink gives "null" for an empty value, so only a stored "1" starts the fetches.
        String deepLink = info.getDeepLink();
        if ("1".equals(deepLink)) {
            String[] links = info.clickUrls;
            // A null array counts as zero links and ends run here.
            int lms = (links == null || links.length == 0) ? 0 : links.length;
            if (lms == 0) {
                return;
            }
            for (int i = 0; i < lms; i++) {
                String url = links[i];
                // Each URL is requested with the device IMEI. A failure is swallowed, so the
                // remaining URLs are still fetched.
                Call<ResponseBody> call = adApi.fetchUrl(url, deviceInfo.getImei());
                try {
                    call.execute();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    private UnionReportInfo info;
}
