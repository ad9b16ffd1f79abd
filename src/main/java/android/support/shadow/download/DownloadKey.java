/*
 * Wraps a download URL as a serializable map key whose hash and equality come from the URL string
 * alone.
 */
package android.support.shadow.download;

import android.text.TextUtils;

import java.io.Serializable;

public final class DownloadKey implements Serializable {

    private static final long serialVersionUID = 7528063509388645710L;

    public String url;

    public DownloadKey(String url) {
        this.url = url;
    }

    @Override
    public final int hashCode() {
        // A null or empty url always hashes to 0.
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        return url.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        // A key with a null or empty url equals no key through this method, not even itself. A
        // null url on the other key also gives false.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (obj instanceof DownloadKey) {
            DownloadKey key = (DownloadKey) obj;
            return (this.url.equals(key.url));
        }
        return false;
    }
}
