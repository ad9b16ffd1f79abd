/*
 * Custom View that draws a download button as a StatusIcon followed by the label of its
 * ButtonState. Style 1, read from the button_style_cash attribute, fills a rounded rectangle and
 * left-aligns the icon and white text inside horizontal padding. Style 2, the default, draws only
 * the icon and label, centred as a group. onMeasure stores the width and height fields that both
 * draw methods read. A static main-thread Handler re-lays out and redraws the button carried in a
 * message's obj, and an optional runnable runs on each detach.
 */
package android.support.shadow.download.ui.elements;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.R;
import android.support.shadow.download.ButtonState;
import android.support.shadow.download.e.ViewUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载按钮
 */
@SuppressWarnings("ALL")
public class DownloadButton extends View {

    /**
     * Any value other than 1 gets the detail text settings, but onDraw draws nothing unless the
     * value is 1 or 2.
     */
    private int style;//1卡片式，2详情式

    /**
     * Computed when the class loads, from AdDeviceInfo's context, which must already be set before
     * the button is first used.
     */
    public static final int iconMargin = ViewUtils.Units.dp2px(AdDeviceInfo.getContext(), 3);
    public static final int horizontalPadding = ViewUtils.Units.dp2px(AdDeviceInfo.getContext(), 8);
    public static final int verticalPadding = ViewUtils.Units.dp2px(AdDeviceInfo.getContext(), 3);

    /**
     * fillColor is set only for style 1 and stays 0 otherwise.
     */
    private int textColor, fillColor;
    ButtonState downloadInfo;
    private int textSize;

    private StatusIcon statusIcon;
    private Paint paint;
    private Context context;

    /**
     * Written by onMeasure and read by the draw methods; both are 0 until the first measure.
     */
    private int width;
    private int height;

    /**
     * msg.obj must be a DownloadButton, or the cast throws; the view is re-laid out and redrawn on
     * the main thread, whatever thread sent the message.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            DownloadButton view = (DownloadButton) msg.obj;
            view.requestLayout();
            view.invalidate();
        }
    };

    private Runnable detachCallback;

    public DownloadButton(Context context) {
        super(context);
        initView(context, null);
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        this.paint = new Paint();
        paint.setAntiAlias(true);

        // A button created in code has no attributes and so gets style 2.
        if (attrs == null) {
            style = 2;
        } else {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.DownloadButton);
            style = mTypedArray.getInt(R.styleable.DownloadButton_button_style_cash, 2);
            mTypedArray.recycle();
        }

        if (style == 1) {
            textSize = ViewUtils.Units.sp2px(context, 13);
            textColor = Color.WHITE;
            fillColor = Color.parseColor("#55aaec");
        } else {
            textSize = ViewUtils.Units.sp2px(context, 11);
            textColor = Color.parseColor("#43689b");
        }
        this.downloadInfo = new ButtonState();
        //默认状态为status=3,默认文字
        this.downloadInfo.status = 3;
        //默认进度为0
        this.downloadInfo.progress = 0;
        this.downloadInfo.updateLabel();

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (style) {
            case 1: {
                drawCardStyle(this, canvas);
                break;
            }
            case 2: {
                drawDetailStyle(this, canvas);
            }
        }
    }

    private void drawDetailStyle(DownloadButton view, Canvas canvas) {
        int width = view.width;
        int height = view.height;
        // Status and label come from downloadInfo, so they must be set there before a redraw is
        // requested.
        int downloadStatus = view.downloadInfo.status;
        String label = view.downloadInfo.label;
        int color = view.textColor;
        int textSize = view.textSize;
        // Created on the first draw, tinted with the text colour, and reused after that.
        if (view.statusIcon == null) {
            view.statusIcon = new StatusIcon(getContext(), color);
        }

        paint.setColor(color);
        paint.setTextSize(textSize);

        float textWidth = paint.measureText(label);
        float buttonWidth = width;
        float buttonHeight = height;
        // Centres icon, margin and text as one group. With width 100, icon 30, margin 9 and text
        // 41, startX is (100-30-9-41)/2 = 10, and the label starts at 10+30+9 = 49.
        float startX = (buttonWidth - StatusIcon.iconSize - iconMargin - textWidth) / 2;
        float startY = (buttonHeight - StatusIcon.iconSize) / 2;
        view.statusIcon.drawStatus(canvas, downloadStatus, startX, startY);

        // The baseline centres the text box vertically: height 40 with top -30, bottom 8 and
        // descent 7 gives (40+38)/2-7 = 32.
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(
                label,
                (buttonWidth - StatusIcon.iconSize - iconMargin - textWidth)
                        / 2f + StatusIcon.iconSize + iconMargin,
                (buttonHeight + (fm.bottom - fm.top)) / 2 - fm.descent,
                paint);

    }

    private void drawCardStyle(DownloadButton view, Canvas canvas) {

        int width = view.width;
        int height = view.height;
        String label = view.downloadInfo.label;
        int color = view.textColor;
        int textSize = view.textSize;

        int CORNER_RADIUS = ViewUtils.Units.dp2px(context, 5);
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);

        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);
        // When either side is smaller than the text size, only the background is drawn, with no
        // icon or label.
        if (width < textSize || height < textSize)
            return;

        if (view.statusIcon == null) {
            view.statusIcon = new StatusIcon(getContext(), color);
        }
        // Unlike the detail style, the icon and label are left-aligned after horizontalPadding
        // rather than centred.
        float statusIconInitX = horizontalPadding;
        float statusIconInitY = (height - StatusIcon.iconSize) / 2;
        view.statusIcon.drawStatus(canvas, downloadInfo.status, statusIconInitX, statusIconInitY);

        paint.setTextSize(textSize);
        paint.setColor(color);

        Paint.FontMetrics fm = paint.getFontMetrics();
        float textH = fm.bottom - fm.top;

        float labelX = horizontalPadding + StatusIcon.iconSize + iconMargin;
        float baseLine = (height + textH) / 2 - fm.descent;
        canvas.drawText(label, labelX, baseLine, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode, size;
        //wrap_content需要自己计算大小(大小按详情算),match_parent和精确值可以直接取
        mode = MeasureSpec.getMode(widthMeasureSpec);
        size = MeasureSpec.getSize(widthMeasureSpec);
        // In AT_MOST and UNSPECIFIED modes the spec size is ignored and the size comes from
        // content alone; EXACTLY uses the spec size directly.
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            //wrap_content需要自己计算大小
            DownloadButton view = this;

            view.paint.setTextSize(view.textSize);
            // Measures the fixed text "查看详情" rather than the current label, so the wrap_content
            // width does not follow label changes.
            float textWidth = view.paint.measureText("查看详情");
            view.width = (int) (StatusIcon.iconSize + iconMargin + textWidth);
            if (this.style == 1) {//卡片模式width/height为紧凑模式
                // Only the card style adds horizontalPadding on both sides, matching its drawing,
                // which starts the icon at that padding.
                view.width += horizontalPadding * 2;
            }
        } else {
            width = size;
        }

        mode = MeasureSpec.getMode(heightMeasureSpec);
        size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            //wrap_content需要自己计算大小
            DownloadButton view = this;
            view.paint.setTextSize(view.textSize);
            Paint.FontMetrics fm = view.paint.getFontMetrics();
            // Font height plus vertical padding on both sides: top -30, bottom 8 and padding 9
            // give 38 + 18 = 56.
            view.height = (int) (fm.bottom - fm.top + verticalPadding * 2);
        } else {
            height = size;
        }

        setMeasuredDimension(width, height);
    }

    public void setDetachRunnable(Runnable detachRunnable){
        this.detachCallback = detachRunnable;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The runnable stays set, so it runs again on every later detach.
        if(detachCallback != null)
            detachCallback.run();
    }
}
