package android.support.shadow.bean;

import java.io.Serializable;

/** One image of an ad: its URL and size, as the server sends it. */
public class Image implements Serializable {
    private String src;
    private int imgwidth;
    private int imgheight;

    public Image() {
    }

    public Image(int imgwidth, int imgheight, String src) {
        this.imgwidth = imgwidth;
        this.imgheight = imgheight;
        this.src = src;
    }

    public String getSrc() {
        return src;
    }

    public int getImgwidth() {
        return imgwidth;
    }

    public int getImgheight() {
        return imgheight;
    }
}
