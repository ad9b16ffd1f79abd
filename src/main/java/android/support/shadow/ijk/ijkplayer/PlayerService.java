/*
 * Android Service holding a static IMediaPlayer that getPlayer exposes to any caller. start
 * launches the service with startService, and onBind returns null, so the service can only be
 * started, not bound.
 */
package android.support.shadow.ijk.ijkplayer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerService extends Service {

    private static IMediaPlayer player;

    public static void start(Context context) {
        Intent intent = new Intent(context, PlayerService.class);
        context.startService(intent);
    }

    public static IMediaPlayer getPlayer() {
        return player;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
