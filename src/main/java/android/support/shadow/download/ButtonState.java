/*
 * Turns a numeric download status into the text for a download button. Set status, and for status
 * 4 also progress, then call updateLabel to refresh label.
 */
package android.support.shadow.download;

public final class ButtonState {

    public String label = "立即下载";
    public int status;
    public int progress;

    public final void updateLabel() {
        // Status 4 shows the raw progress, so progress 37 gives "37%". Statuses 2 and 6 share one
        // label, and 0 or any unlisted code falls to the default.
        switch (status) {
            case 1: {
                label = "下载失败";
                break;
            }
            case 2: {
                label = "打开应用";
                break;
            }
            case 3: {
                label = "立即下载";
                break;
            }
            case 4: {
                label = progress + "%";
                break;
            }
            case 5: {
                label = "继续下载";
                break;
            }
            case 6: {
                label = "打开应用";
                break;
            }
            default: {
                label = "了解详情";
                break;
            }
        }
    }
}
