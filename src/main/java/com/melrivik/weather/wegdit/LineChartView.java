/*
 * Custom View drawing a smoothed curve of the values in temperatures over a piecewise vertical
 * scale in which each gap between consecutive thresholds gets one stepHeight band, however wide
 * the gap. The constructor runs initData, which fills four thresholds, 121 random values and
 * matching labels, then initPaints, which measures text to fix startX and startY; onMeasure later
 * derives stepWidth from the width. Each onDraw recomputes points through computePoints before
 * drawing grid rows, row labels, x labels and the curve, so drawCurves reads fresh points.
 */
package com.melrivik.weather.wegdit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.melrivik.baselibray.utils.DeviceUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LineChartView extends View {
    private Context mContext;
    private Paint curvePaint;
    private Paint axisPaint;
    private Paint gridPaint;
    private Paint textPaint;
    private Paint strokePaint;

    /**
     * Set by computePoints and read by drawCurves; null before the first computePoints call.
     */
    private Point[] points;
    public List<Integer> temperatures = new ArrayList<>();
    private List<Integer> thresholds = new ArrayList<>();
    private List<String> labels = new ArrayList<>();

    /**
     * stepHeight is the pixel height of one threshold band; stepWidth, the gap between
     * neighbouring points, starts at 6 but is overwritten in onMeasure.
     */
    private int stepHeight = 50;
    private int stepWidth = 6;
    private int padding = 20;
    private int margin = 10;

    private int totalHeight; //总高度
    private int totalWidth;
    /**
     * Set in initPaints: startX is the x of the first point, startY the y of the lowest grid row,
     * which also stands for value 0.
     */
    private int startX ;
    private int startY ;
    private int textWidth;
    private int textHeight;
    private Rect valueBounds;
    private Rect labelBounds;
    private int[] colors = {
            Color.argb(100, 43,181,255),
            Color.argb(100, 43,181,255),
            Color.argb(100, 43,181,255)
    };

    public LineChartView(Context mContext){
        this(mContext,null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        this.mContext = mContext;
        initData();
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        //高度为AT_MOST时按阙值行数计算高度
        if (heightMode == MeasureSpec.AT_MOST) {
            // With four thresholds this is 3 * 50 plus one text line above and below and two
            // margins: 150 + 2 * textHeight + 20.
            heightSize = (thresholds.size() -1) * stepHeight +textHeight*2 + margin*2;
        }
        //宽度为AT_MOST时按数据点数计算宽度
        stepWidth = (widthSize - startX-textWidth)/120;
        // stepWidth was just set so 120 gaps (121 points) fill the width left after startX and
        // textWidth: width 1080, startX 60, textWidth 30 gives 990 / 120 = 8 px; under AT_MOST the
        // width is rebuilt from that step as 60 + 960 + 30 = 1050.
        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = startX + stepWidth*(temperatures.size() - 1) + textWidth;
        }

        setMeasuredDimension(widthSize, heightSize);

    }

    /**
     * Must run after initData, since it measures the last threshold and last label (both lists
     * must be non-empty) and keeps the wider and taller of the two as textWidth and textHeight.
     */
    public final void initPaints() {
        //曲线
        curvePaint = new Paint();
        curvePaint.setColor(Color.parseColor("#FF2BB5FF"));
        curvePaint.setStrokeWidth(4f);
        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Paint.Style.STROKE);

        //轴
        axisPaint = new Paint();
        axisPaint.setColor(Color.parseColor("#00000000"));
        axisPaint.setStrokeWidth(2);
        axisPaint.setAntiAlias(true);
        axisPaint.setStyle(Paint.Style.STROKE);

        //网格
        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#ececec"));
        gridPaint.setStrokeWidth(2);
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);

        //文本
        textPaint = new Paint();
        textPaint.setTextSize(DeviceUtils2.instance.toPx(getContext(), 11f));
        textPaint.setColor(Color.parseColor("#FF222222"));
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(1);

        //激活点边框
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(2);

        valueBounds = new Rect();
        labelBounds = new Rect();
        //将最大阙值的文字边框求出给valueBounds
        textPaint.getTextBounds(Integer.toString(thresholds.get(thresholds.size()-1)), 0, Integer.toString(thresholds.get(thresholds.size() - 1)).length(), valueBounds);
        //将最后一个刻度字符串的边框放入labelBounds中
        textPaint.getTextBounds(labels.get(labels.size() - 1), 0, labels.get(labels.size() - 1).length(), labelBounds);
        //阙值边框宽度和刻度长度进行比较，取最大的
        textWidth = valueBounds.width() > labelBounds.width() ? valueBounds.width() : labelBounds.width();
        textHeight = valueBounds.height() > labelBounds.height() ? valueBounds.height() : labelBounds.height();

        //开始坐标系
        startX = textWidth + margin + padding;
        // startX leaves room for that text plus margin and padding; startY places one stepHeight
        // per band above the lowest row plus textHeight at the top, e.g. 150 + textHeight with
        // four thresholds.
        startY = stepHeight * (thresholds.size() - 1) + textHeight; //y轴坐标

        //x需要画线的长度
        totalWidth = (temperatures.size() - 1) * stepWidth;
        //y需要画线的长度
        totalHeight = (thresholds.size() - 1) * stepHeight;
        Log.e("TAG","viewHeight="+(startY +padding*2+ DeviceUtils2.instance.toPx(mContext, 11f)));
    }


    //计算纵坐标值
    private int getlast1Y(){
        // Measured from value 0 rather than thresholds[0]: with 8 and 344 this is startY - 50 *
        // 344 / 336 = startY - 51.
        return startY -  (stepHeight*thresholds.get(1)/getSegmentDelta(0));
    }
    private int getLast2y(){
        // d * stepHeight / d is exactly stepHeight in integer arithmetic, so getLast2y and
        // getlast3Y each sit one band higher; with the initData thresholds getlast3Y is startY -
        // 151.
        return getlast1Y() -  (getSegmentDelta(1)*stepHeight/getSegmentDelta(1));
    }
    private int getlast3Y(){
        return getLast2y() -  (getSegmentDelta(2)*stepHeight/getSegmentDelta(2));
    }

    /**
     * Consecutive thresholds must differ, or the divisions using this throw ArithmeticException.
     */
    private int getSegmentDelta(int segment){
        return thresholds.get(segment+1) -  thresholds.get(segment);
    }

    /** The values the chart draws; callers replace them and then call computePoints. */
    public List<Integer> getDataList() {
        // Returns the live list, so changes made through it are plotted at the next onDraw.
        return temperatures;
    }

    //计算各点坐标
    public Point[] computePoints() {
        // Picks a band by testing thresholds 3, 2 and 1 in turn, which needs them in increasing
        // order, then interpolates linearly upward from that band's lower row.
        Point[] points = new Point[temperatures.size()];
        for(int i = 0; i< temperatures.size(); i++){
            Integer temperatur = temperatures.get(i);
            int y;
            if(temperatur>thresholds.get(3)){
                // Values above thresholds[3] are pinned: startY - 151 - (startY - 155) = 4 px,
                // whatever the value.
                y = getlast3Y() -(startY-stepHeight*3-5);
            }else{
                if(temperatur>thresholds.get(2)){
                    y = getLast2y() -  (temperatur-thresholds.get(2))*stepHeight/getSegmentDelta(2);
                }else{
                    if(temperatur>thresholds.get(1)){
                        y = getlast1Y() -  (temperatur-thresholds.get(1))*stepHeight/getSegmentDelta(1);
                    }else{
                        // The lowest band scales from 0: a value of 19 gives 19 * 50 / 336 = 2 px
                        // above startY, so initData's values stay near the bottom row.
                        y = startY - (temperatur*stepHeight/getSegmentDelta(0));
                    }
                }
            }

            //x这边重新设置坐标
            int x = startX + i*stepWidth;

            points[i] = new Point(x,y);
        }
        Log.e("TAG","startX="+startX+"---startY="+startY);

        this.points = points;
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputing here keeps drawCurves from reading a null or stale array.
        computePoints();
        //画Y轴刻度
        for(int i = 0; i < thresholds.size(); i++){
            // One grid line per threshold, stepHeight apart upward from startY, from padding left
            // of startX to the last point's x.
            int currentY = startY -  i*stepHeight;
            canvas.drawLine(startX -padding, currentY,
                    startX +(temperatures.size()-1)*stepWidth, currentY, gridPaint);

            int curY = startY -  i*stepHeight;
            textPaint.setTextAlign(Paint.Align.RIGHT);
            // Rows 0 to 2 get 小, 中 and 大; the fourth row gets an empty string.
            String string = "";
            if (i==0){
                string = "小";
            }else{
                if(i==1){
                    string = "中";
                }else{
                    if(i==2){
                        string = "大";
                    }
                }
            }
            textPaint.setColor(Color.parseColor("#FF9296A0"));
            canvas.drawText(string+"", startX - padding-margin, curY, textPaint);
        }

        //Y轴
        canvas.drawLine(startX, startY,
                startX, startY -  totalHeight, axisPaint);

        //画x轴刻度
        for (int i = 0; i < labels.size(); i++) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            Rect rt = new Rect();//新建一个Rect来做数据边框
            textPaint.getTextBounds(labels.get(i), 0, labels.get(i).length(), rt);
            textPaint.setColor(Color.parseColor("#FF222222"));
            // Each label is centred on its point's x and set its own height plus margin below
            // startY; only indices 0, 60 and 120 carry text.
            canvas.drawText(labels.get(i), startX-rt.width()/2+stepWidth*(i), startY+rt.height()+margin, textPaint);
        }

        drawCurves(canvas);
    }

    /**
     * Each neighbouring pair becomes its own cubic Bezier whose control points share the midpoint
     * x, taking the start y and end y, so the curve meets every point level; e.g. (100,40) to
     * (108,20) uses controls (104,40) and (104,20).
     */
    private void drawCurves(Canvas canvas) {
        for (int i = 0; i < points.length - 1; i++) {
            Point startPointff = points[i];
            Point endPointff = points[i + 1];
            int wt = (startPointff.x + endPointff.x) / 2;
            Point p3 = new Point();
            Point p4 = new Point();
            p3.y = startPointff.y;
            p3.x = wt;
            p4.y = endPointff.y;
            p4.x = wt;
            Path path = new Path();
            path.moveTo(startPointff.x, startPointff.y);
            path.cubicTo(p3.x, p3.y, p4.x, p4.y, endPointff.x, endPointff.y);
            canvas.drawPath(path,curvePaint);
        }
    }

    /**
     * Thresholds go in increasing order; 121 values, each from a new Random in 0 to 19, match the
     * 120 gaps onMeasure assumes, and labels get one entry per value.
     */
    private void initData() {
        int i;
        thresholds.add(8);
        thresholds.add(344);
        thresholds.add(1133);
        thresholds.add(5130);

        for (i = 0; i < 121; i++) {
            temperatures.add(new Random().nextInt(20));
            if(i == 0){
                labels.add("现在");
            }else{
                if(i==60){
                    labels.add("1小时");
                }else{
                    if(i==120){
                        labels.add("2小时");
                    }else {
                        labels.add("");
                    }
                }
            }
        }
    }
}
