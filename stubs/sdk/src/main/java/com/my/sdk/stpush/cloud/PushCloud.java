// Stand-in for the push SDK's server and its connection to the device, which can't be had: keeps the
// registered devices, their tags, vendor tokens and waiting messages in this process, and wakes the app
// with a broadcast (ACTION_MESSAGE, to the app's package) when a message is sent to it.
package com.my.sdk.stpush.cloud;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PushCloud {
    /** The broadcast that tells the app a message waits for it. */
    public static final String ACTION_MESSAGE = "com.my.sdk.stpush.action.MESSAGE";

    private static final class Device {
        final String clientId = UUID.randomUUID().toString().replace("-", "");
        Context context;
        String qid;
        final List<String> tags = new ArrayList<>();
        final Map<Integer, String> tokens = new HashMap<>();
        final List<String> waiting = new ArrayList<>();
    }

    /** By package and device id. */
    private static final Map<String, Device> DEVICES = new LinkedHashMap<>();

    private PushCloud() {
    }

    /** The device's client id; the same one each time the same app on the same device registers. */
    public static synchronized String register(Context context, String qid, String deviceId) {
        String key = context.getPackageName() + "/" + deviceId;
        Device device = DEVICES.get(key);
        if (device == null) {
            device = new Device();
            DEVICES.put(key, device);
        }
        device.context = context.getApplicationContext();
        device.qid = qid;
        return device.clientId;
    }

    public static synchronized void bindToken(String clientId, int channel, String token) {
        Device device = find(clientId);
        if (device != null) {
            device.tokens.put(channel, token);
        }
    }

    /** Replaces the device's tags (blank ones are dropped): "0", or "1" for an unknown client id. */
    public static synchronized String setTags(String clientId, String[] tags) {
        Device device = find(clientId);
        if (device == null) {
            return "1";
        }
        device.tags.clear();
        if (tags != null) {
            for (String tag : tags) {
                if (tag != null && !tag.trim().isEmpty() && !device.tags.contains(tag.trim())) {
                    device.tags.add(tag.trim());
                }
            }
        }
        return "0";
    }

    /** The device's tags, or null for an unknown client id. */
    public static synchronized List<String> queryTags(String clientId) {
        Device device = find(clientId);
        return device == null ? null : new ArrayList<>(device.tags);
    }

    /** The messages waiting for the device (each {"title","content","url"}); they are handed out once. */
    public static synchronized List<String> pull(String clientId) {
        Device device = find(clientId);
        if (device == null) {
            return new ArrayList<>();
        }
        List<String> out = new ArrayList<>(device.waiting);
        device.waiting.clear();
        return out;
    }

    /** The sending side: a message to every device with the tag; returns how many devices it reached. */
    public static synchronized int sendToTag(String tag, String title, String content, String url) {
        int reached = 0;
        for (Device device : DEVICES.values()) {
            if (device.tags.contains(tag)) {
                deliver(device, title, content, url);
                reached++;
            }
        }
        return reached;
    }

    private static void deliver(Device device, String title, String content, String url) {
        try {
            device.waiting.add(new JSONObject().put("title", title).put("content", content)
                    .put("url", url == null ? "" : url).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        device.context.sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(device.context.getPackageName()));
    }

    private static Device find(String clientId) {
        for (Device device : DEVICES.values()) {
            if (device.clientId.equals(clientId)) {
                return device;
            }
        }
        return null;
    }
}
