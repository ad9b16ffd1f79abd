/*
 * Task that fetches one stored URL through the shared AdApi with the device user agent. It skips
 * empty URLs and discards both the response and any exception.
 */
package android.support.shadow.adevent;

import android.support.shadow.AdApiFactory;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.callback.AdApiProvider;
import android.support.shadow.info.BaseInfoTask;
import android.text.TextUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 事件上报任务
 * <p>
 */
public final class ReportTask extends BaseInfoTask
{
    private String url;

    public ReportTask(String url)
    {
        this.url = url;
    }

    @Override
    public final void refreshInfo()
    {
        super.run();

        // A null or empty URL sends nothing.
        if (TextUtils.isEmpty(url)) return;

        Call<ResponseBody> call = AdApiFactory.getProvider(AdApiProvider.class).getAdApi().fetchUrl(url, AdDeviceInfo.getUserAgent());
        try
        {
            call.execute();
        }
        catch (Exception e)
        {
        }
    }
}
