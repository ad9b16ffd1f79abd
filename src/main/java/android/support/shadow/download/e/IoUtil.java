package android.support.shadow.download.e;

import java.io.Closeable;

/** Closing streams without caring whether closing fails. */
public final class IoUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // nothing more to do with a stream that won't close
        }
    }
}
