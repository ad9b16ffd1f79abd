/*
 * Contract that a report task reads: the target URL, the form parameters and the task name.
 */
package android.support.shadow.report.request;

import java.util.Map;

/**
 * 上报需要的参数
 * <p/>
 */
public interface ReportRequest {

    String getUrl();

    Map<String, String> getParams();

    String name();
}
