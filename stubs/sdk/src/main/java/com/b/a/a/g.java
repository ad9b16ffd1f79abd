// Stand-in for the packer-channel reader that the app calls under its obfuscated name (com.b.a.a.g.K), which
// no registry serves: reads the channel that a packer writes into the installed APK as META-INF/channel.
package com.b.a.a;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class g {

    private g() {
    }

    /** The channel written into the APK, or defaultChannel when there is none or the APK can't be read. */
    public static String K(Context context, String defaultChannel) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry entry = apk.getEntry("META-INF/channel");
            if (entry == null) {
                return defaultChannel;
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(apk.getInputStream(entry), "UTF-8"))) {
                String line = reader.readLine();
                return line == null || line.trim().isEmpty() ? defaultChannel : line.trim();
            }
        } catch (Exception e) {
            return defaultChannel;
        }
    }
}
