/*
 * Records the position and size of the user's touch on the ad, which DownloadTask substitutes into
 * URL macros.
 */
package android.support.shadow.download.model;

import java.io.Serializable;

public final class TouchArea implements Serializable {
    private static final long serialVersionUID = 5574316748713330554L;
    public int x;
    public int y;
    public int width;
    public int height;
}
