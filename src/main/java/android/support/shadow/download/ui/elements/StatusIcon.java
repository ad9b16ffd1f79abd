/*
 * Draws a small status glyph onto a Canvas at a given top-left corner, in a square of iconSize
 * pixels. Each branch builds a Path around the square's centre inside save and restore. Status 1
 * is a red cross, 2 a tick, 4 two vertical bars and 5 a filled right-pointing triangle. Any other
 * value, such as the button's default 3, gives a downward arrow over a base line. DownloadButton
 * calls it with its ButtonState status.
 */
package android.support.shadow.download.ui.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.shadow.ads.NewsAdUtils;

final public class StatusIcon {
    /**
     * Computed from 10 dip when the class loads; DownloadButton also uses it to place the label
     * beside the icon.
     */
    public static final float iconSize = NewsAdUtils.dipToPx(10);

    /**
     * Shared by every branch, so each one sets style and colour again before drawing.
     */
    private Paint paint = new Paint ();
    private float strokeWidth;
    private int color;

    private int width;
    private int height;

    public StatusIcon (Context context, int color) {
        paint.setStyle (Paint.Style.STROKE);
        paint.setAntiAlias (true);
        float density = context.getResources().getDisplayMetrics().density;
        // One density-independent pixel as a stroke, also used to pull the arrow back from the
        // square's edge.
        strokeWidth = density * 1f;
        paint.setStrokeWidth (strokeWidth);

        this.color = color;
        // Truncated to an int; height equals width, so the icon is square.
        this.width = (int) iconSize;
        this.height = width;
    }

    /**
     * 绘制下载图标
     * @param status 下载状态
     * @param x 图标左边位置
     * @param y 图标顶部位置
     */
    public final void drawStatus (Canvas canvas , int status, float x, float y) {
        switch (status) {
            case 1:
                paint.setStyle (Paint.Style.STROKE);
                paint.setColor (Color.RED);
                // save and restore keep the translation from leaking to the caller, which draws
                // the label on the same canvas afterwards.
                canvas.save ();
                canvas.translate (x + width/2f, y + height/2f);
                Path errorIconPath = new Path ();
                errorIconPath.moveTo ( width/4f,  -height/4f);
                errorIconPath.lineTo (  -width/4f,  height/4f);
                errorIconPath.rMoveTo (  0,  -height/2f);
                errorIconPath.rLineTo (width/2f,  height/2f);
                canvas.drawPath (errorIconPath, paint);
                canvas.restore ();
                break;
            case 2:
                paint.setStyle (Paint.Style.STROKE);
                paint.setColor (color);
                canvas.save ();
                canvas.translate (x + width/2f, y + height/2f);
                Path pausedIconPath = new Path ();
                pausedIconPath.moveTo (-width/2f, 0);
                pausedIconPath.lineTo (0, height/2f);
                pausedIconPath.lineTo (width/2f, -height/2f);
                canvas.drawPath (pausedIconPath, paint);
                canvas.restore ();
                break;
            case 4:
                paint.setStyle (Paint.Style.STROKE);
                paint.setColor (color);
                canvas.save ();
                canvas.translate (x + width/2f, y + height/2f);
                Path pauseIconPath = new Path ();
                // rMoveTo on an empty path starts from the origin, which after the translate is
                // the icon's centre.
                pauseIconPath.rMoveTo ( -width/4f, height/4f);
                pauseIconPath.rLineTo ( 0, -height/2f);
                pauseIconPath.rMoveTo (width/2f, 0);
                pauseIconPath.rLineTo (0, height/2f);
                canvas.drawPath (pauseIconPath, paint);
                canvas.restore ();
                break;
            case 5:
                paint.setStyle (Paint.Style.FILL);
                paint.setColor (color);
                canvas.save ();
                canvas.translate (x + width/2f, y + height/2f);
                Path playIconPath = new Path ();
                // Points right: the tip is at (w/4, 0) and the base lies along x = -w/4.
                playIconPath.moveTo (width/4f, 0);
                playIconPath.lineTo (-width/4f, -height/4f);
                playIconPath.lineTo (-width/4f, height/4f);
                playIconPath.close ();
                canvas.drawPath (playIconPath, paint);
                canvas.restore ();
                break;
            default: //下载箭头
                paint.setStyle (Paint.Style.STROKE);
                paint.setColor (color);
                // With height and width 30 and a 3 px stroke, len is 5. The shaft runs from y -15
                // to 7, and the base line spans x -15 to 15 at y 12. The two heads rise from the
                // tip at (0, 7) to (12, -5) and (-12, -5).
                int len = height/6;
                canvas.save ();
                canvas.translate (x + width/2, y + height/2);
                Path downloadIconPath = new Path ();
                downloadIconPath.moveTo (0, -height/2f);
                downloadIconPath.lineTo (0, height/2f-strokeWidth-len);
                downloadIconPath.rMoveTo (-width/2f, len);
                downloadIconPath.rLineTo (width, 0);
                downloadIconPath.rMoveTo (-width/2f, -len);
                downloadIconPath.rLineTo (width/2f - strokeWidth, -height/2f+ strokeWidth);
                downloadIconPath.moveTo (0, height/2f-strokeWidth-len);
                downloadIconPath.rLineTo (-width/2f+ strokeWidth, -height/2f + strokeWidth);
                canvas.drawPath (downloadIconPath, paint);
                canvas.restore ();
        }
    }
}
