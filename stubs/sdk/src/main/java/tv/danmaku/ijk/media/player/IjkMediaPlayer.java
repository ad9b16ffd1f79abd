// Stand-in for ijkplayer's native player (its decoder is native code that no registry serves): it decodes
// nothing; it fetches the source, reads the length from the MP4's movie header, and plays that long by the
// main looper's clock, reporting prepared, completion and errors through the listeners on the main thread.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;

public final class IjkMediaPlayer implements IMediaPlayer {
    private static final int MEDIA_ERROR_IO = -1004;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Uri uri;
    private long duration;
    private long position;
    private long startedAt = -1;
    private boolean released;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private final Runnable complete = () -> {
        position = duration;
        startedAt = -1;
        if (onCompletion != null) {
            onCompletion.onCompletion(this);
        }
    };

    @Override
    public void setDataSource(Context context, Uri uri) {
        this.uri = uri;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void prepareAsync() {
        final Uri source = uri;
        new Thread(() -> {
            long length;
            try (InputStream in = new URL(source.toString()).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                length = movieLength(ByteBuffer.wrap(out.toByteArray()));
            } catch (Exception e) {
                length = -1;
            }
            final long ms = length;
            main.post(() -> {
                if (released) {
                    return;
                }
                if (ms < 0) {
                    if (onError != null) {
                        onError.onError(this, MEDIA_ERROR_IO, 0);
                    }
                    return;
                }
                duration = ms;
                if (onPrepared != null) {
                    onPrepared.onPrepared(this);
                }
            });
        }, "ijk-prepare").start();
    }

    /** The duration in ms from the moov/mvhd box, or -1 when the data is no MP4. */
    private static long movieLength(ByteBuffer b) {
        int end = b.limit();
        for (int at = 0; at + 8 <= end; ) {
            int size = b.getInt(at);
            String type = new String(new byte[]{b.get(at + 4), b.get(at + 5), b.get(at + 6), b.get(at + 7)});
            if (type.equals("moov")) {
                end = Math.min(end, at + size);
                at += 8;
            } else if (type.equals("mvhd")) {
                boolean v1 = b.get(at + 8) == 1;
                long scale = b.getInt(at + (v1 ? 28 : 20)) & 0xffffffffL;
                long units = v1 ? b.getLong(at + 32) : b.getInt(at + 24) & 0xffffffffL;
                return scale == 0 ? -1 : units * 1000 / scale;
            } else if (size < 8) {
                return -1;
            } else {
                at += size;
            }
        }
        return -1;
    }

    @Override
    public void start() {
        if (startedAt >= 0 || duration <= 0) {
            return;
        }
        startedAt = SystemClock.uptimeMillis();
        main.postDelayed(complete, duration - position);
    }

    @Override
    public void pause() {
        if (startedAt >= 0) {
            position = getCurrentPosition();
            startedAt = -1;
            main.removeCallbacks(complete);
        }
    }

    @Override
    public void seekTo(long msec) {
        boolean playing = isPlaying();
        pause();
        position = Math.max(0, Math.min(duration, msec));
        if (playing) {
            start();
        }
    }

    @Override
    public void release() {
        released = true;
        main.removeCallbacks(complete);
    }

    @Override
    public boolean isPlaying() {
        return startedAt >= 0;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getCurrentPosition() {
        return startedAt < 0 ? position : Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
    }

    @Override
    public void setVolume(float left, float right) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
    }
}
