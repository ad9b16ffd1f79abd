package android.support.shadow.bean;

import java.util.List;

/** The own server's answer to a direct (dsp) ad request. */
public class InformationEntity {
    private List<NewsEntity> data;
    private String callback_params;

    public List<NewsEntity> getData() {
        return data;
    }

    public String getCallback_params() {
        return callback_params;
    }
}
