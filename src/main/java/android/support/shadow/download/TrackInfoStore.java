/*
 * Persists a list of AdInfo records as one JSON array string under the key app_track_info2 and
 * reads it back. load always returns a list and never returns null.
 */
package android.support.shadow.download;

import android.support.shadow.AdDeviceInfo;
import android.support.shadow.download.model.AdInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TrackInfoStore {

    public static void save(List<AdInfo> infos) {
        // A null or empty list deletes the stored value instead of writing an empty array.
        if (infos == null || infos.size() == 0) {
            AdDeviceInfo.remove("app_track_info2");
            return;
        }

        try {
            JSONArray array = new JSONArray();
            // Records that AdInfo.toJson turns into null are dropped, so three inputs with one
            // null result store a two-element array. An exception while building the array leaves
            // the previous stored value in place.
            for (int i = 0, N = infos.size(); i < N; i++) {
                JSONObject obj = AdInfo.toJson(infos.get(i));
                if (obj != null) {
                    array.put(obj);
                }
            }
            AdDeviceInfo.saveString("app_track_info2", array.toString());
        } catch (Exception e) {
        }
    }

    public static List<AdInfo> load() {
        String json = AdDeviceInfo.getString("app_track_info2", null);
        // A missing or empty value, or JSON that fails to parse, yields an empty list. Entries
        // that are not objects, or that fromJson rejects, are skipped.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<AdInfo>();
        }

        try {
            JSONArray array = new JSONArray(json);
            int N = array.length();
            List<AdInfo> list = new ArrayList<AdInfo>(N);
            for (int i = 0; i < N; i++) {
                AdInfo info = AdInfo.fromJson(array.optJSONObject(i));
                if (info != null) {
                    list.add(info);
                }
            }
            return list;
        } catch (Exception e) {
        }
        return new ArrayList<AdInfo>();
    }
}
