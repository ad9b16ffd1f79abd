/*
 * Carries one ad event from the public reporters to the router: an action code, the list position,
 * the view that received it, the touch location and the ad data. The second constructor also sets
 * forceDownload.
 */
package android.support.shadow.adevent;

import android.support.shadow.bean.AdLocationInfo;
import android.view.View;

public final class ActionEvent {

    int action;
    int position;
    View view;
    AdLocationInfo locationInfo;
    Object data;
    /**
     * When true, a click on a downloadable ad starts the download instead of opening the landing
     * page; the five-argument constructor leaves it false.
     */
    boolean forceDownload = false;

    public ActionEvent(int action, int position, View view, AdLocationInfo locationInfo, Object data) {
        this.action = action;
        this.position = position;
        this.view = view;
        this.locationInfo = locationInfo;
        this.data = data;
    }

    public ActionEvent(int action, int position, View view, AdLocationInfo locationInfo, Object data,boolean force) {
        this.action = action;
        this.position = position;
        this.view = view;
        this.locationInfo = locationInfo;
        this.data = data;
        forceDownload = force;
    }
}
