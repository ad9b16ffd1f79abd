/*
 * Draws a scrollable weather chart with one slot per forecast entry. Each slot shows a smoothed
 * temperature curve with a gradient fill, a grouped background label, a coloured air tag, weather
 * icons for runs of equal values and hour labels, plus a bubble that follows a scroll position.
 * setData copies the forecasts, widens minTemp and maxTemp, and builds one ChartItem per forecast
 * with its anchor point and label rectangles; onMeasure then reports the size setData computed, so
 * the view measures zero by zero before data arrives. onDraw walks the items in order, calling
 * drawCurve, drawSelectedGroup and drawDayTagAt, then draws the bubble for selectedIndex from the
 * curvePath each segment stored. scrollOffset, scrollRange and selectedIndex are not changed here;
 * getScrollBarX and drawDayTag read them to place the bubble and keep icons visible.
 */
package com.melrivik.weather.wegdit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.melrivik.baselibray.utils.DateUtils2
import com.melrivik.baselibray.utils.DeviceUtils2
import com.melrivik.weather.R
import com.melrivik.weather.util.WeatherDisplayHelper
import com.melrivik.weather.wegdit.weather.weatherview.WeatherDayInfo
import java.util.Calendar

class TwentyFourHourWeatherLineChartView : View {
    /**
     * Left inset in pixels before the first slot; it is added to every slot x, to the measured
     * width and to the result of getScrollBarX.
     */
    @JvmField
    internal val paddingLeft = DeviceUtils2.instance.dp(context, 5f)
    /**
     * Right inset, counted only in mWidth so the last slot has room at the right edge.
     */
    private var paddingRight = DeviceUtils2.instance.dp(context, 7f)
    private val chartTopLimit = 153
    private val tagMarginTop = 20
    private val chartHeight = 80
    private val tagMarginSide = 20
    private val chartBottomGap = 60
    /**
     * Reserved height at the bottom; setData and computeDayLabelRect place the air tags and group
     * labels upward from mHeight minus this value.
     */
    private val bottomMargin = DeviceUtils2.instance.dp(context, 22f)
    /**
     * Copy of the list passed to setData; every drawing step indexes it in parallel with points.
     */
    private lateinit var forecasts: ArrayList<WeatherDayInfo>
    /**
     * Width of one slot in pixels, set to 30dp by setData and zero until then.
     */
    @JvmField
    internal var itemWidth = 0
    /**
     * Slot count, replaced by the forecast count in setData; with itemWidth it gives the chart
     * span used by getScrollBarX.
     */
    @JvmField
    internal var itemCount = 24
    /**
     * Starts below any expected reading and is only ever raised, so across several setData calls
     * it keeps the highest value seen.
     */
    private var maxTemp = -80
    /**
     * Starts above expected readings and is only ever lowered; together with maxTemp it scales
     * every anchor in computePoint.
     */
    private var minTemp = 50
    private lateinit var dayTextPaint: Paint
    private lateinit var chartPaint: Paint
    private lateinit var fillPaint: Paint
    private lateinit var clearPaint: Paint
    private lateinit var linePaint: Paint
    private lateinit var bgPaint: Paint
    private lateinit var dashPaint: Paint
    private lateinit var tagPaint: Paint
    private lateinit var tagTextPaint: Paint
    private lateinit var labelPaint: Paint
    private lateinit var hourTextPaint: Paint
    private lateinit var basePaint: Paint
    /**
     * Slot whose air tag text, highlighted group fill and bubble are drawn; it is not changed in
     * this class.
     */
    @JvmField
    internal var selectedIndex = 0
    /**
     * Denominator in getScrollBarX; a value of zero makes getScrollBarX return paddingLeft.
     */
    @JvmField
    internal var scrollRange = 0
    private var lastPoint: Point? = null
    private var initialized = true
    /**
     * One ChartItem per forecast, rebuilt by setData and read by every draw step at the same index
     * as forecasts.
     */
    private lateinit var points: MutableList<ChartItem>
    /**
     * Horizontal scroll in pixels; getScrollBarX maps it to the bubble position, and drawDayTag
     * uses it to shift the visible window.
     */
    @JvmField
    internal var scrollOffset = 0
    /**
     * Scratch rectangle that computeDayRect writes and setData reads immediately afterwards as the
     * item's labelBounds.
     */
    private var rect: Rect? = null
    /**
     * Indices of the windPower run that contains selectedIndex, rebuilt on each drawSelectedGroup
     * call.
     */
    internal var selectedIndexes = mutableListOf<Int>()
    /**
     * Vertical band for curve anchors: a reading equal to maxTemp lands on topY and one equal to
     * minTemp on bottomY.
     */
    private var topY = 0
    private var bottomY = 0
    /**
     * Size reported by onMeasure; both stay zero until setData runs.
     */
    private var mWidth = 0
    private var mHeight = 0
    /**
     * Last temperature difference used to push Bézier control points; drawCurve overwrites it
     * before each use.
     */
    private var slopeStep = 1

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * All three constructors end here, so the lists and paints exist before setData or onDraw
     * touch them.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        points = mutableListOf()
        forecasts = ArrayList()
        initialized = true
        initPaints()
    }

    /**
     * Creates every Paint from scratch; setData calls it again, undoing any colour, alpha, shader
     * or xfermode that onDraw left on the shared paints.
     */
    private fun initPaints() {
        chartPaint = Paint()
        chartPaint.reset()
        chartPaint.color = context.resources.getColor(R.color.white)
        chartPaint.isAntiAlias = true
        chartPaint.textSize = 0f
        fillPaint = Paint()
        fillPaint.reset()
        fillPaint.color = context.resources.getColor(R.color.white)
        fillPaint.isAntiAlias = true
        fillPaint.strokeWidth = 4f
        fillPaint.style = Paint.Style.FILL

        linePaint = Paint()
        linePaint.reset()
        linePaint.color = context.resources.getColor(R.color.white)
        linePaint.style = Paint.Style.STROKE
        linePaint.isAntiAlias = true
        linePaint.strokeWidth = 4f

        clearPaint = Paint()
        clearPaint.reset()
        clearPaint.style = Paint.Style.STROKE
        clearPaint.isAntiAlias = true
        // clearPaint gets no colour because it is only drawn with the CLEAR xfermode, which erases
        // instead of painting.
        clearPaint.strokeWidth = DeviceUtils2.instance.dp(context, 3f).toFloat()
        dashPaint = Paint()
        dashPaint.reset()
        dashPaint.color = Color.YELLOW
        val effect = DashPathEffect(floatArrayOf(5f, 5f, 5f, 5f), 1f)
        dashPaint.pathEffect = effect
        dashPaint.strokeWidth = 3f

        dashPaint.isAntiAlias = true
        dashPaint.style = Paint.Style.STROKE
        bgPaint = Paint()
        bgPaint.reset()
        bgPaint.color = Color.parseColor("#33FFFFFF")
        bgPaint.isAntiAlias = true
        tagPaint = Paint()
        tagPaint.reset()
        tagPaint.textSize = DeviceUtils2.instance.dp(context, 9f).toFloat()
        tagPaint.color = context.resources.getColor(R.color._ff666666)
        // This alpha is replaced whenever onDraw gives tagPaint a full ARGB colour.
        tagPaint.alpha = 20
        tagPaint.isAntiAlias = true
        labelPaint = Paint()
        labelPaint.textSize = DeviceUtils2.instance.dp(context, 10f).toFloat()
        labelPaint.color = context.resources.getColor(R.color.white)
        labelPaint.isAntiAlias = true
        dayTextPaint = Paint()
        dayTextPaint.reset()
        dayTextPaint.textSize = DeviceUtils2.instance.dp(context, 11f).toFloat()
        dayTextPaint.color = context.resources.getColor(R.color.white)
        dayTextPaint.isAntiAlias = true
        tagTextPaint = Paint()
        tagTextPaint.reset()
        tagTextPaint.textSize = DeviceUtils2.instance.dp(context, 11f).toFloat()
        tagTextPaint.color = context.resources.getColor(R.color._ffe8e8e8)
        tagTextPaint.isAntiAlias = true
        hourTextPaint = Paint()
        hourTextPaint.reset()
        hourTextPaint.textSize = DeviceUtils2.instance.dp(context, 11f).toFloat()
        hourTextPaint.color = context.resources.getColor(R.color.white)
        hourTextPaint.isAntiAlias = true

        basePaint = Paint()
        basePaint.reset()
        basePaint.isAntiAlias = true
    }

    /**
     * Lowest temperature used to scale the curve, which is the minimum over every setData call so
     * far.
     */
    fun getMinTemp(): Int {
        return minTemp
    }

    fun getMaxTemp(): Int {
        return maxTemp
    }

    /**
     * A null or empty list is ignored, leaving the previous chart and size as they were. Otherwise
     * order matters: the copy and sizes come first, then the min and max pass, then the per-item
     * geometry that depends on both, and last a redraw request.
     */
    fun setData(list: ArrayList<WeatherDayInfo>?) {
        if (list == null || list.isEmpty()) {
            return
        }
        initPaints()
        forecasts?.apply {
            clear()
            addAll(list)
            points.clear()

            // Inside apply, size and indices refer to forecasts.
            itemCount = size
            itemWidth = DeviceUtils2.instance.dp(context, 30f)
            // Example: paddingLeft 10, paddingRight 14, itemWidth 60 and 24 items give a measured
            // width of 1464 pixels.
            mWidth = paddingLeft + paddingRight + itemWidth * itemCount
            mHeight = DeviceUtils2.instance.dp(context, 203f)
            topY = DeviceUtils2.instance.dp(context, 45f)
            bottomY = DeviceUtils2.instance.dp(context, 88f)
            // This first pass finds the extremes of highTemp before any anchor is computed,
            // because computePoint scales against them.
            for (i in indices) {
                if (minTemp > forecasts?.get(i)!!.highTemp) {
                    minTemp = forecasts?.get(i)!!.highTemp
                }
                if (maxTemp < forecasts?.get(i)!!.highTemp) maxTemp = forecasts?.get(i)!!.highTemp
            }
            for (i in indices) {
                // date is parsed with the "HH:mm" pattern and only its hour is kept, followed by
                // 点, as the item's label.
                val date = DateUtils2.parseDate(forecasts!![i].date!!, "HH:mm")
                val calendar = Calendar.getInstance()
                calendar.time = date
                val hour: String = calendar.get(Calendar.HOUR_OF_DAY).toString() + "点"
                val day: String
                // Even slots show their time string, or 明天 at "00:00"; odd slots get an empty
                // string, so the row under the chart is labelled every other slot.
                day = if ((i % 2) != 1) {
                    if (forecasts!![i].date == "00:00") {
                        "明天"
                    } else {
                        forecasts?.get(i)!!.date!!
                    }
                } else {
                    ""
                }

                // Must run before labelBounds is read below, since it leaves its result in the
                // shared rect field.
                computeDayRect(i)

                // Slot i spans currentX to currentX plus itemWidth; nextX stops 2dp short, leaving
                // a gap between neighbouring tags.
                val currentX = paddingLeft + itemWidth * i
                val nextX = currentX + itemWidth - DeviceUtils2.instance.dp(context, 2f)
                val beforeY = mHeight - bottomMargin
                // computePoint averages its two x values, so the anchor sits near the slot's right
                // edge. With paddingLeft 10, itemWidth 60, 2dp = 4 and i = 2, currentX is 130, the
                // inputs are 190 and 186, and the anchor x is 188.
                val point = computePoint(currentX + itemWidth, nextX, forecasts!![i].highTemp)
                val timeBounds: Rect
                // The air tag is 16dp tall; its distance above the bottom margin depends on
                // whether the screen scale is exactly 2.0, exactly 1.5 or anything else.
                val scale = DeviceUtils2.instance.getScreenScale(context)
                if (Math.abs(scale - 2.0) == 0.0) {
                    timeBounds = Rect(currentX, beforeY - DeviceUtils2.instance.dp(context, 42f), nextX, beforeY - DeviceUtils2.instance.dp(context, 26f))
                } else if (Math.abs(scale - 1.5) == 0.0) {
                    timeBounds = Rect(currentX, beforeY - DeviceUtils2.instance.dp(context, 33f), nextX, beforeY - DeviceUtils2.instance.dp(context, 17f))
                } else {
                    timeBounds = Rect(currentX, beforeY - DeviceUtils2.instance.dp(context, 51f), nextX, beforeY - DeviceUtils2.instance.dp(context, 35f))
                }
                val item = ChartItem()
                // Only the first slot of each run of equal sunset values carries a real rectangle;
                // the others carry an empty one.
                item.labelBounds = rect!!
                item.time = day
                item.label = hour
                item.description = forecasts!![i].sunset
                item.value = forecasts!![i].highTemp
                item.anchor = point
                // windPower is later used as a drawable resource id for the weather icon, and runs
                // of equal values form the icon groups.
                item.pointIndex = forecasts!![i].windPower
                item.timeBounds = timeBounds
                item.timeLabel = forecasts!![i].tip
                // aqi must parse as an integer; on failure the exception is printed and offset
                // keeps ChartItem's starting value. An offset of 0 draws the air tag grey and
                // without text.
                try {
                    item.offset = forecasts!![i].aqi!!.toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                points.add(item)
            }
            // postInvalidate schedules onDraw but does not request a layout, so onMeasure picks up
            // the new mWidth and mHeight on the next layout pass.
            postInvalidate()
        }
    }

    /**
     * 计算天气矩阵
     */
    private fun computeDayRect(i: Int) {
        // Only the first slot of a run of equal sunset values gets a label rectangle spanning the
        // whole run; later slots of the run receive an empty Rect.
        if (i == 0) {
            var j = i
            var count = 1
            // The ++j inside the comparison advances even when the test fails. Example: sunset
            // values A, A, A, B from index 0 compare 0 with 1, then 1 with 2, then 2 with 3 and
            // stop, giving count 3.
            while (j < forecasts!!.size - 1 && forecasts!![j].sunset == forecasts!![++j].sunset) {
                count++
            }
            computeDayLabelRect(count, i)
        } else {
            // A run starts wherever sunset differs from the previous slot.
            if (forecasts!![i].sunset != forecasts!![i - 1].sunset) {
                var j = i
                var count = 1
                while (j < forecasts!!.size - 1 && forecasts!![j].sunset == forecasts!![++j].sunset) {
                    count++
                }
                computeDayLabelRect(count, i)
            } else {
                rect = Rect(0, 0, 0, 0)
            }
        }
    }

    /**
     * Builds the 20dp tall group label rectangle over count slots starting at slot i and stores it
     * in rect.
     */
    private fun computeDayLabelRect(count: Int, i: Int) {
        val currentX = paddingLeft + i * itemWidth
        // The right edge spans all count slots, less 2dp. With paddingLeft 10, itemWidth 60, count
        // 3, i 0 and 2dp = 4, the rectangle runs from 10 to 186.
        val nextX = currentX + itemWidth * count - DeviceUtils2.instance.dp(context, 2f)
        val beforeY: Int
        val bottom: Int
        val scale = DeviceUtils2.instance.getScreenScale(context)
        if (Math.abs(scale - 2.0) == 0.0) {
            // Every branch starts 3/4 of bottomMargin above the bottom; only the extra lift
            // differs by screen scale (10dp, 5dp or 18dp, each less 2dp).
            beforeY = mHeight - bottomMargin * 3 / 4
            bottom = beforeY - DeviceUtils2.instance.dp(context, 10f) + DeviceUtils2.instance.dp(context, 2f)
        } else if (Math.abs(scale - 1.5) == 0.0) {
            beforeY = mHeight - bottomMargin * 3 / 4
            bottom = beforeY - DeviceUtils2.instance.dp(context, 5f) + DeviceUtils2.instance.dp(context, 2f)
        } else {
            beforeY = mHeight - bottomMargin * 3 / 4
            bottom = beforeY - DeviceUtils2.instance.dp(context, 18f) + DeviceUtils2.instance.dp(context, 2f)
        }
        rect = Rect(currentX, bottom - DeviceUtils2.instance.dp(context, 20f), nextX, bottom)
    }

    /**
     * 计算点在canvas画布中的坐标
     */
    private fun computePoint(x1: Int, x2: Int, value: Int): Point {
        // Maps the temperature range linearly onto the band between topY and bottomY; screen y
        // grows downward, so warmer readings sit higher. Example: topY 90, bottomY 176, min 20,
        // max 30 and value 25 give 176 - 0.5 * 86 = 133.
        val y = (bottomY.toDouble() - (value - minTemp) * 1.0 /
                (maxTemp - minTemp) * (bottomY - topY)).toInt()
        return Point((x1 + x2) / 2, y)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Ignores the parent's constraints and reports the size setData computed, which is zero by
        // zero before any data.
        setMeasuredDimension(mWidth, mHeight)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * Each slot is drawn in a fixed order so later layers sit on top: group background and text,
     * air tag, lower fills, selected-group fill, line and upper fill, icon, separator erase, then
     * the hour label. The bubble pass follows once all slots are done.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Giving the view its own layer lets the CLEAR stroke below erase only pixels this view
        // drew, not what lies behind it.
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        if (points.isEmpty()) return
        if (forecasts.isEmpty()) return

        val size = points.size
        for (i in 0 until size) {
            val labelBounds = points[i].labelBounds
            val timeBounds = points[i].timeBounds
            try {
                // Slots that are not the first of a sunset run have an empty labelBounds.
                canvas.drawRoundRect(RectF(labelBounds), 6f, 6f, bgPaint)
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
            try {
                // Top and bottom are passed swapped, which leaves centerX and centerY unchanged,
                // and only the centre is used.
                val currentTextRect = Rect(labelBounds.left, labelBounds.bottom, labelBounds.right, labelBounds.top)
                val fontMetricsInt = dayTextPaint.fontMetricsInt
                // Vertical centring: half the text height minus its descent. Example: font top -30
                // and bottom 8 put the baseline 19 - 8 = 11 below the centre.
                val baseline = currentTextRect.centerY() + ((fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom).toFloat()
                dayTextPaint.textAlign = Paint.Align.CENTER
                val time: String = points[i].description
                // An empty Rect has centre 0, so the text of non-leading slots is skipped.
                if (currentTextRect.centerX() != 0) {
                    canvas.drawText(time, currentTextRect.centerX().toFloat(), baseline, dayTextPaint)
                }
            } catch (e3: Exception) {
                e3.printStackTrace()
            }
            try {
                val currentTextRect = RectF(timeBounds)
                var tipText = ""
                val item = points[i]
                tipText += item.timeLabel
                // The first gradient colour returned for the tip text becomes the tag fill.
                val colors = WeatherDisplayHelper.getAirGradientColors(tipText)
                // An offset of 0 turns the tag translucent grey.
                if (item.offset == 0) {
                    tagPaint.color = Color.parseColor("#80CCCCCC")
                } else {
                    tagPaint.color = Color.parseColor(colors[0])
                }
                canvas.drawRoundRect(currentTextRect, 10f, 10f, tagPaint)
                // The selected tag is filled a second time, which deepens a translucent colour,
                // and it is the only tag that gets text.
                if (i == selectedIndex && item.offset != 0) {
                    canvas.drawRoundRect(currentTextRect, 10f, 10f, tagPaint)
                    val textTop: Float
                    val fontMetricsInt = labelPaint.fontMetrics
                    textTop = (fontMetricsInt.bottom - fontMetricsInt.top) / 2f - fontMetricsInt.bottom
                    labelPaint.textAlign = Paint.Align.CENTER
                    val baseline = currentTextRect.centerY() + textTop
                    canvas.drawText(tipText, currentTextRect.centerX(), baseline, labelPaint)
                }
            } catch (e4: Exception) {
                e4.printStackTrace()
            }
            try {
                // This alpha applies to the lower fill; drawSelectedGroup later assigns fillPaint
                // a full colour, which also replaces this alpha.
                fillPaint.alpha = 15

                // Type 1 draws the strong gradient under this segment and stores its curvePath.
                drawCurve(canvas, i, 1)

                // Apart from clearing selectedIndexes and setting fillPaint's colour, it draws
                // only when i is selectedIndex, redrawing the lower fill across the whole
                // windPower run that contains it.
                drawSelectedGroup(i, canvas)

                // Type 2 draws the faint gradient and the white line over everything filled so
                // far.
                drawCurve(canvas, i, 2)

                // Icons are drawn only at the first slot of each windPower run within the first 24
                // slots.
                drawDayTagAt(i, labelBounds, canvas)
            } catch (e2: Exception) {
                e2.printStackTrace()
                // A failure here ends the whole draw, skipping the remaining slots and the bubble.
                return
            }
            try {
                val item = points[i]
                val path = Path()
                path.reset()
                val startX = item.anchor.x.toFloat()
                val startY = (item.anchor.y + DeviceUtils2.instance.dp(context, 1f)).toFloat()
                val endX = item.anchor.x.toFloat()
                val endY = DeviceUtils2.instance.dp(context, 109f).toFloat()

                val length = forecasts!!.size - 1
                // The slot after i must exist and the check stops before index 23, so at most 23
                // separators are drawn.
                if (i < 23) {
                    if (i < length) {
                        // Where one windPower run ends and the next begins, a vertical stroke from
                        // just under the anchor down to the fill floor at 109dp erases the fill.
                        if (forecasts!![i].windPower != forecasts!![i + 1].windPower) {
                            path.moveTo(startX, startY)
                            path.lineTo(endX, endY)
                            clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                            canvas.drawPath(path, clearPaint)
                            // Switches clearPaint back to SRC after the erase.
                            clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
                        }
                    }
                }

            } catch (e5: Exception) {
                e5.printStackTrace()
            }

            try {
                // hourTextPaint is reset for every slot, so the setup in initPaints is replaced
                // here.
                hourTextPaint.reset()
                hourTextPaint.textSize = DeviceUtils2.instance.dp(context, 10f).toFloat()
                hourTextPaint.color = Color.parseColor("#80FFFFFF")
                hourTextPaint.isAntiAlias = true

                val bounds = points[i].timeBounds
                val baseline: Int
                val scale = DeviceUtils2.instance.getScreenScale(context).toFloat()
                if (Math.abs(scale - 2.0) == 0.0) {
                    val currentTextRect = Rect(bounds.left, bounds.bottom, bounds.right, bounds.top + DeviceUtils2.instance.dp(context, 85f))
                    val fontMetricsInt = hourTextPaint.fontMetricsInt
                    // Centres the text between the tag's bottom and 85dp below its top, using
                    // (bottom + top - descent - ascent) / 2.
                    baseline = (currentTextRect.bottom + currentTextRect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2
                } else {
                    val currentTextRect = Rect(bounds.left, bounds.bottom, bounds.right, bounds.top + DeviceUtils2.instance.dp(context, 85f))
                    val fontMetricsInt = hourTextPaint.fontMetricsInt
                    baseline = (currentTextRect.bottom + currentTextRect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2
                }
                hourTextPaint.textAlign = Paint.Align.CENTER
                // points[i].time holds the day string from setData, which is empty for odd slots;
                // it is drawn 2dp left of the tag's centre.
                canvas.drawText(points[i].time, (bounds.centerX() - DeviceUtils2.instance.dp(context, 2f)).toFloat(), baseline.toFloat(), hourTextPaint)
            } catch (e6: Exception) {
                e6.printStackTrace()
            }
        }

        // 选中位置的提示气泡
        for (i in 0 until size) {
            try {
                val item = points[i]
                // The bubble text combines the hour label, dayWeather and the temperature value.
                val text = points[i].label + " " + forecasts!![i].dayWeather + " " + item.value + "°"
                if (selectedIndex == i) {
                    tagTextPaint.alpha = 255
                    val tagWidth = tagTextPaint.measureText(text).toInt() + DeviceUtils2.instance.dp(context, 13f)
                    val paint = Paint()
                    paint.color = Color.RED
                    paint.style = Paint.Style.FILL
                    paint.isAntiAlias = true
                    val tagItem = points[i]
                    val timeBounds = tagItem.timeBounds
                    // curvePath was filled by drawCurve during the first loop, so this pass
                    // depends on that loop having run.
                    val pathMeasure = PathMeasure(tagItem.curvePath, false)
                    val length = (getScrollBarX() - timeBounds.left).toFloat()
                    val pos = FloatArray(2)
                    // The scroll bar's position within the tag's width gives a fraction of the
                    // segment length, and getPosTan pins the distance to the path. Example: tag
                    // left 130, width 56 and scroll bar x 158 give 0.5, the curve's midpoint.
                    pathMeasure.getPosTan(pathMeasure.length * length / timeBounds.width(), pos, null)
                    paint.color = Color.WHITE
                    // A 4dp white dot under a 2dp blue dot marks the curve at the scroll bar's x.
                    canvas.drawCircle(getScrollBarX().toFloat(), pos[1], DeviceUtils2.instance.dp(context, 4f).toFloat(), paint)
                    paint.color = Color.parseColor("#2BB5FF")
                    canvas.drawCircle(getScrollBarX().toFloat(), pos[1], DeviceUtils2.instance.dp(context, 2f).toFloat(), paint)
                    val tagDrawable: Drawable
                    val left: Int
                    // In the left half of the view the bubble extends right from the dot,
                    // otherwise left, so it stays inside the view; it sits between 11dp and 31dp
                    // above the dot.
                    if (getScrollBarX() < width / 2) {
                        tagDrawable = ContextCompat.getDrawable(context, R.drawable.shap_24hour_air_forecast_text_left_bg)!!
                        left = getScrollBarX()
                        tagDrawable.setBounds(left, pos[1].toInt() - DeviceUtils2.instance.dp(context, 31f), getScrollBarX() + tagWidth, pos[1].toInt() - DeviceUtils2.instance.dp(context, 11f))
                    } else {
                        tagDrawable = ContextCompat.getDrawable(context, R.drawable.shap_24hour_air_forecast_text_right_bg)!!
                        left = getScrollBarX() - tagWidth
                        tagDrawable.setBounds(left, pos[1].toInt() - DeviceUtils2.instance.dp(context, 31f), getScrollBarX(), pos[1].toInt() - DeviceUtils2.instance.dp(context, 11f))
                    }
                    tagDrawable.alpha = 255
                    tagDrawable.draw(canvas)
                    val rectf = tagDrawable.bounds
                    tagTextPaint.textAlign = Paint.Align.CENTER
                    val fontMetricsInt = tagTextPaint.fontMetrics
                    val baseline = rectf.centerY() + ((fontMetricsInt.bottom - fontMetricsInt.top) / 2f - fontMetricsInt.bottom)
                    // Same empty-centre guard as the group labels.
                    if (timeBounds.centerX() != 0) {
                        canvas.drawText(text, rectf.centerX().toFloat(), baseline, tagTextPaint)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * 绘制每天的天气图标
     */
    private fun drawDayTag(i: Int, rect: Rect, canvas: Canvas, count: Int) {
        val rectStrat: Int
        val rectEnd: Int
        // pointIndex holds the windPower value, used as a drawable id; zero or a negative value
        // means no icon.
        if (points[i].pointIndex <= 0) return
        val icon = ContextCompat.getDrawable(context, points[i].pointIndex)!!
        val dayStartX: Int
        val dayEndX: Int
        // Centres the icon over the run of count slots. Odd example: itemWidth 60, paddingLeft 10,
        // i 0, count 3 and 1dp = 2 give start 68, end 130 and centre 98, which is the run's middle
        // less 2. Even counts add half a slot, so the centre falls on the boundary between the two
        // middle slots.
        if ((count % 2) == 1) {
            val half = (count - 1) / 2
            dayStartX = paddingLeft + i * itemWidth + itemWidth * half - DeviceUtils2.instance.dp(context, 1f)
            dayEndX = paddingLeft + i * itemWidth + count * itemWidth - half * itemWidth
        } else {
            dayStartX = paddingLeft + i * itemWidth + ((count - 1) / 2) * itemWidth + itemWidth / 2 - DeviceUtils2.instance.dp(context, 1f)
            dayEndX = paddingLeft + i * itemWidth + (((count + 1) / 2) * itemWidth + itemWidth / 2)
        }
        val dayCenterX = dayStartX + (dayEndX - DeviceUtils2.instance.dp(context, 1f) - dayStartX) / 2
        var iconStart = dayCenterX - DeviceUtils2.instance.dp(context, 10f)
        var iconEnd = dayCenterX + DeviceUtils2.instance.dp(context, 10f)
        // 可见区域的左右边界
        val visibleStart = scrollOffset + paddingLeft
        val compatView = this.parent as ViewGroup?
        var w = 0
        if (compatView != null) w = compatView.width
        val visibleEnd = scrollOffset + w
        // The run's own span, 1dp inside each end.
        val inpussStart = paddingLeft + i * itemWidth + DeviceUtils2.instance.dp(context, 1f)
        val inpussEnd = itemWidth * count + inpussStart - DeviceUtils2.instance.dp(context, 1f)
        // Runs of one slot, and runs that are fully visible, keep the centred position.
        if (count >= 2 && (inpussStart < visibleStart || inpussEnd > visibleEnd)) {
            // 多个时段的图标被可见区域截断时，放到可见部分里
            if (inpussStart >= visibleStart || inpussEnd <= visibleEnd) {
                // The run starts inside the window and is cut at the right: the icon is centred in
                // the visible part, or pinned 1dp inside the run's start when less than 22dp
                // shows.
                if (inpussStart > visibleStart && inpussEnd > visibleEnd) {
                    val visiblityLength = visibleEnd - inpussStart
                    if (visiblityLength < DeviceUtils2.instance.dp(context, 22f)) {
                        rectStrat = inpussStart + DeviceUtils2.instance.dp(context, 1f)
                    } else {
                        rectStrat = inpussStart + visiblityLength / 2 - DeviceUtils2.instance.dp(context, 10f)
                    }
                    rectEnd = DeviceUtils2.instance.dp(context, 20f) + rectStrat
                    icon.setBounds(rectStrat, DeviceUtils2.instance.dp(context, 109f), rectEnd, DeviceUtils2.instance.dp(context, 129f))
                } else {
                    // The run is cut at the left: the icon is centred in the part from
                    // visibleStart to the run's end, or pinned to that end when less than 22dp
                    // shows.
                    val visiblityLength = inpussEnd - visibleStart
                    if (visiblityLength < DeviceUtils2.instance.dp(context, 22f)) {
                        rectEnd = inpussEnd - DeviceUtils2.instance.dp(context, 1f)
                        rectStrat = rectEnd - DeviceUtils2.instance.dp(context, 20f)
                    } else {
                        rectStrat = visibleStart + visiblityLength / 2 - DeviceUtils2.instance.dp(context, 10f)
                        rectEnd = DeviceUtils2.instance.dp(context, 20f) + rectStrat
                    }
                    icon.setBounds(rectStrat, DeviceUtils2.instance.dp(context, 109f), rectEnd, DeviceUtils2.instance.dp(context, 129f))
                }
            } else {
                // The run overhangs the window on both sides, so the icon is centred in the
                // window.
                iconStart = visibleStart + (visibleEnd - visibleStart) / 2 - DeviceUtils2.instance.dp(context, 10f)
                iconEnd = iconStart + DeviceUtils2.instance.dp(context, 20f)
                icon.setBounds(iconStart, DeviceUtils2.instance.dp(context, 109f), iconEnd, DeviceUtils2.instance.dp(context, 129f))
            }
        } else {
            // Every icon is 20dp square, between y 109dp and 129dp, just below the fill floor.
            icon.setBounds(iconStart, DeviceUtils2.instance.dp(context, 109f), iconEnd, DeviceUtils2.instance.dp(context, 129f))
        }
        icon.draw(canvas)
    }

    /**
     * 计算 绘制每天的天气的条件
     */
    private fun drawDayTagAt(i: Int, rect: Rect, canvas: Canvas) {
        // Counts the length of the windPower run that starts at i, with the same ++j scan as
        // computeDayRect, and draws that run's icon once.
        try {
            if (i == 0) {
                var j = i
                var count = 1
                while (j < forecasts!!.size - 1 && forecasts!![j].windPower == forecasts!![++j].windPower) {
                    count++
                }
                drawDayTag(i, rect, canvas, count)
            } else {
                // The i < 24 check limits icons to the first 24 slots.
                if (i < 24 && forecasts!![i].windPower != forecasts!![i - 1].windPower) {
                    var j = i
                    var count = 1
                    while (j < forecasts!!.size - 1 && forecasts!![j].windPower == forecasts!![++j].windPower) {
                        count++
                    }
                    drawDayTag(i, rect, canvas, count)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 填充选中的组
     */
    private fun drawSelectedGroup(i: Int, canvas: Canvas) {
        try {
            // Cleared on every call, so the list holds only the group of the current selection.
            selectedIndexes.clear()
            fillPaint.color = context.resources.getColor(R.color._3385ff)
            val size = forecasts!!.size
            if (i == selectedIndex) {
                // From slot 0 the scan moves forward until windPower changes. Example: 5, 5, 7
                // adds 0, then 1, and stops.
                if (i == 0) {
                    for (k in i until size) {
                        if (k >= size - 1) continue
                        if (forecasts!![k].windPower != forecasts!![k + 1].windPower) {
                            selectedIndexes.add(k)
                            break
                        }
                        selectedIndexes.add(k)
                    }
                } else {
                    // The forward and backward walks each add run members, with repeats that are
                    // removed below. Example: windPower 3, 5, 5, 5, 8 with i = 2 collects 2, 3, 3
                    // forward and 1, 1 backward, leaving 1, 2, 3.
                    for (k in i until size) {
                        if (k == i) {
                            if (forecasts!![k].windPower == forecasts!![k - 1].windPower) {
                                selectedIndexes.add(k)
                            } else if (k < size - 1 && forecasts!![k].windPower == forecasts!![k + 1].windPower) {
                                selectedIndexes.add(k)
                            }
                        } else {
                            // 不相等，的时候要跳出
                            if (forecasts!![k].windPower != forecasts!![k - 1].windPower) {
                                selectedIndexes.add(k - 1)
                                break
                            }
                            selectedIndexes.add(k)
                        }
                    }
                    // Walks left while neighbours match, adding each earlier member and stopping
                    // at the run's first slot.
                    var m = i
                    while (m > 0) {
                        if (forecasts!![m].windPower != forecasts!![m - 1].windPower) {
                            selectedIndexes.add(m)
                            break
                        }
                        selectedIndexes.add(m - 1)
                        m--
                    }
                }
                // 去掉重复的数据
                removeDuplicates(selectedIndexes)
                // 排序
                selectedIndexes.sort()
                // The sorted order redraws the group left to right with the stronger lower fill.
                for (m in selectedIndexes.indices) {
                    drawCurve(canvas, selectedIndexes[m], 1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 数组去重
     */
    private fun removeDuplicates(array: MutableList<Int>) {
        // Keeps the first occurrence of each value. j runs backward so removeAt never shifts an
        // index still to be visited, and once i passes the shrunken end the inner range is empty.
        for (i in 0 until array.size - 1) {
            for (j in array.size - 1 downTo i + 1) {
                if (array[j].equals(array[i])) {
                    array.removeAt(j)
                }
            }
        }
    }

    /**
     * Draws the segment ending at slot i's anchor as one cubic Bézier. Its control points sit at
     * the horizontal midpoint and are pushed up or down by slopeStep times a few dp, depending on
     * whether the value rises or falls and on what the neighbours do. Type 2 fills the area under
     * the segment with a faint gradient and strokes the line; any other type fills with a stronger
     * gradient and draws no line. In both cases the segment is copied into the item's curvePath.
     */
    private fun drawCurve(canvas: Canvas, i: Int, type: Int) {
        try {
            linePaint.color = context.resources.getColor(R.color.white)
            linePaint.strokeWidth = DeviceUtils2.instance.dp(context, 1f).toFloat()
            val anchor = points[i].anchor
            val path = Path()
            val path1 = Path()
            path.reset()
            val end: Point
            if (i < points.size) {
                if (i == 0) {
                    // The first segment starts 15dp left of paddingLeft at the same temperature,
                    // so it enters the chart at the first anchor's height.
                    end = computePoint(paddingLeft - DeviceUtils2.instance.dp(context, 15f), paddingLeft + itemWidth / 2, points[i].value)
                    path.moveTo(end.x.toFloat(), end.y.toFloat())
                    path.cubicTo(((end.x + anchor.x) / 2).toFloat(), ((end.y + anchor.y) / 2).toFloat(), ((end.x + anchor.x) / 2).toFloat(), (((end.y + anchor.y) / 2) + 2).toFloat(), anchor.x.toFloat(), anchor.y.toFloat())
                } else if (i == 1) {
                    // Slot 1 has no slot before its predecessor, so only the previous and next
                    // values decide the bend.
                    end = points[i - 1].anchor
                    path.moveTo(end.x.toFloat(), end.y.toFloat())
                    if (points[i].value == points[i - 1].value) {
                        path.cubicTo(((end.x + anchor.x) / 2).toFloat(), ((end.y + anchor.y) / 2).toFloat(), ((end.x + anchor.x) / 2).toFloat(), ((end.y + anchor.y) / 2).toFloat(), anchor.x.toFloat(), anchor.y.toFloat())
                    } else if (points[i].value > points[i - 1].value) {
                        if (i < points.size - 1) {
                            if (points[i].value >= points[i + 1].value) {
                                slopeStep = points[i].value - points[i - 1].value
                                path.cubicTo(((end.x + anchor.x) / 2).toFloat(), (((end.y + anchor.y) / 2) + slopeStep * DeviceUtils2.instance.dp(context, 4f)).toFloat(), ((end.x + anchor.x) / 2).toFloat(), (((end.y + anchor.y) / 2) - slopeStep * DeviceUtils2.instance.dp(context, 4f)).toFloat(), anchor.x.toFloat(), anchor.y.toFloat())
                            } else {
                                slopeStep = points[i].value - points[i - 1].value
                                path.cubicTo(((end.x + anchor.x) / 2).toFloat(), (((end.y + anchor.y) / 2) - slopeStep * DeviceUtils2.instance.dp(context, 4f)).toFloat(), ((end.x + anchor.x) / 2).toFloat(), (((end.y + anchor.y) / 2) - slopeStep * DeviceUtils2.instance.dp(context, 6f)).toFloat(), anchor.x.toFloat(), anchor.y.toFloat())
                            }
                        }
                    } else if (i < points.size - 1) {
                        if (points[i].value <= points[i + 1].value) {
                            slopeStep = points[i - 1].value - points[i].value
                            path.cubicTo(((end.x + anchor.x) / 2).toFloat(), (((end.y + anchor.y) / 2) - slopeStep * DeviceUtils2.instance.dp(context, 3f)).toFloat(), ((end.x + anchor.x) / 2).toFloat(), (((end.y + anchor.y) / 2) + slopeStep * DeviceUtils2.instance.dp(context, 3f)).toFloat(), anchor.x.toFloat(), anchor.y.toFloat())
                        } else {
                            slopeStep = points[i - 1].value - points[i].value
                            path.cubicTo(((end.x + anchor.x) / 2).toFloat(), (((end.y + anchor.y) / 2) - slopeStep * DeviceUtils2.instance.dp(context, 2f)).toFloat(), ((end.x + anchor.x) / 2).toFloat(), ((end.y + anchor.y) / 2).toFloat(), anchor.x.toFloat(), anchor.y.toFloat())
                        }
                    }
                } else if (i <= 1 || i >= points.size - 1) {
                    // Reached only for the last slot: a straight horizontal segment one itemWidth
                    // long at the previous anchor's height.
                    end = points[i - 1].anchor
                    path.moveTo(end.x.toFloat(), end.y.toFloat())
                    path.cubicTo(end.x.toFloat(), end.y.toFloat(), ((end.x + (end.x + itemWidth)) / 2).toFloat(), ((end.y + end.y) / 2).toFloat(), (end.x + itemWidth).toFloat(), end.y.toFloat())
                } else {
                    // Middle slots compare the two previous values and the next one.
                    end = points[i - 1].anchor
                    path.moveTo(end.x.toFloat(), end.y.toFloat())
                    if (points[i].value > points[i - 1].value) {
                        // Example: values 22, 20, 23, 21 at i = 2 rise after a fall and then fall,
                        // so slopeStep is 3 and the control points sit 3 times 4dp below and above
                        // the midpoint, giving an S bend.
                        if (points[i - 1].value <= points[i - 2].value) {
                            if (points[i].value >= points[i + 1].value) {
                                slopeStep = points[i].value - points[i - 1].value
                                path.cubicTo(((end.x + anchor.x) / 2).toFloat(), (((end.y + anchor.y) / 2) + slopeStep * DeviceUtils2.instance.dp(context, 4f)).toFloat(), ((end.x + anchor.x) / 2).toFloat(), (((end.y + anchor.y) / 2) - slopeStep * DeviceUtils2.instance.dp(context, 4f)).toFloat(), anchor.x.toFloat(), anchor.y.toFloat())
                            } else {
                                slopeStep = points[i].value - points[i - 1].value
                                path.cubicTo(((end.x + anchor.x) / 2).toFloat(), (((end.y + anchor.y) / 2) + slopeStep * DeviceUtils2.instance.dp(context, 1f)).toFloat(), ((end.x + anchor.x) / 2).toFloat(), (((end.y + anchor.y) / 2) - slopeStep * DeviceUtils2.instance.dp(context, 2f)).toFloat(), anchor.x.toFloat(), anchor.y.toFloat())
                            }
                        } else if (points[i].value >= points[i + 1].value) {
                            slopeStep = points[i].value - points[i - 1].value
                            // This branch offsets by raw pixels, 3 and 6 per degree, rather than
                            // by dp.
                            path.cubicTo(((end.x + anchor.x) / 2).toFloat(), ((end.y + anchor.y) / 2 + slopeStep * 3).toFloat(), ((end.x + anchor.x) / 2).toFloat(), ((end.y + anchor.y) / 2 - slopeStep * 6).toFloat(), anchor.x.toFloat(), anchor.y.toFloat())
                        } else {
                            slopeStep = points[i].value - points[i - 1].value
                            path.cubicTo(((end.x + anchor.x) / 2).toFloat(), (((end.y + anchor.y) / 2) + (slopeStep - 1) * DeviceUtils2.instance.dp(context, 2f)).toFloat(), ((end.x + anchor.x) / 2).toFloat(), (((end.y + anchor.y) / 2) - (slopeStep - 1) * DeviceUtils2.instance.dp(context, 2f)).toFloat(), anchor.x.toFloat(), anchor.y.toFloat())
                        }
                    } else if (points[i].value == points[i - 1].value) {
                        path.cubicTo(((end.x + anchor.x) / 2).toFloat(), ((end.y + anchor.y) / 2).toFloat(), ((end.x + anchor.x) / 2).toFloat(), ((end.y + anchor.y) / 2).toFloat(), anchor.x.toFloat(), anchor.y.toFloat())
                    } else if (points[i - 1].value >= points[i - 2].value) {
                        if (points[i].value <= points[i + 1].value) {
                            slopeStep = points[i - 1].value - points[i].value
                            path.cubicTo(((end.x + anchor.x) / 2).toFloat(), (((end.y + anchor.y) / 2) - slopeStep * DeviceUtils2.instance.dp(context, 4f)).toFloat(), ((end.x + anchor.x) / 2).toFloat(), (((end.y + anchor.y) / 2) + slopeStep * DeviceUtils2.instance.dp(context, 4f)).toFloat(), anchor.x.toFloat(), anchor.y.toFloat())
                        } else {
                            slopeStep = points[i - 1].value - points[i].value
                            path.cubicTo(((end.x + anchor.x) / 2).toFloat(), (((end.y + anchor.y) / 2) - slopeStep * DeviceUtils2.instance.dp(context, 2f)).toFloat(), ((end.x + anchor.x) / 2).toFloat(), (((end.y + anchor.y) / 2) - slopeStep * DeviceUtils2.instance.dp(context, 3f)).toFloat(), anchor.x.toFloat(), anchor.y.toFloat())
                        }
                    } else if (points[i].value <= points[i + 1].value) {
                        slopeStep = points[i - 1].value - points[i].value
                        path.cubicTo(((end.x + anchor.x) / 2).toFloat(), (((end.y + anchor.y) / 2) + slopeStep * DeviceUtils2.instance.dp(context, 2f)).toFloat(), ((end.x + anchor.x) / 2).toFloat(), (((end.y + anchor.y) / 2) + slopeStep * DeviceUtils2.instance.dp(context, 4f)).toFloat(), anchor.x.toFloat(), anchor.y.toFloat())
                    } else {
                        slopeStep = points[i - 1].value - points[i].value
                        path.cubicTo(((end.x + anchor.x) / 2).toFloat(), (((end.y + anchor.y) / 2) - (slopeStep - 1) * DeviceUtils2.instance.dp(context, 2f)).toFloat(), ((end.x + anchor.x) / 2).toFloat(), (((end.y + anchor.y) / 2) + (slopeStep - 1) * DeviceUtils2.instance.dp(context, 2f)).toFloat(), anchor.x.toFloat(), anchor.y.toFloat())
                    }
                }
                // The saved copy lets the bubble pass measure this segment later.
                points[i].curvePath.reset()
                points[i].curvePath.addPath(path)
                // The closed area runs from the curve down to 109dp under both anchors.
                if (type == 2) {
                    path1.addPath(path)
                    path1.lineTo(anchor.x.toFloat(), DeviceUtils2.instance.dp(context, 109f).toFloat())
                    path1.lineTo(end.x.toFloat(), DeviceUtils2.instance.dp(context, 109f).toFloat())
                    path1.close()
                    val rectF = RectF()
                    path1.computeBounds(rectF, true)
                    // The gradient runs from the view's top coordinate to the area's bottom and
                    // fades to transparent; the shader replaces fillPaint's colour, but the
                    // paint's alpha still applies.
                    val shader = LinearGradient(rectF.left, top.toFloat(), rectF.left, rectF.bottom, Color.parseColor("#40ffffff"), Color.parseColor("#00ffffff"), Shader.TileMode.CLAMP)
                    fillPaint.shader = shader
                    canvas.drawPath(path1, fillPaint)
                    canvas.drawPath(path, linePaint)

                } else {
                    // The path itself is closed here, so it is only filled and never stroked.
                    path.lineTo(anchor.x.toFloat(), DeviceUtils2.instance.dp(context, 109f).toFloat())
                    path.lineTo(end.x.toFloat(), DeviceUtils2.instance.dp(context, 109f).toFloat())
                    path.close()
                    val rectF = RectF()
                    path.computeBounds(rectF, true)
                    val shader = LinearGradient(rectF.left, top.toFloat(), rectF.left, rectF.bottom, Color.parseColor("#BFffffff"), Color.parseColor("#00ffffff"), Shader.TileMode.CLAMP)
                    fillPaint.shader = shader
                    canvas.drawPath(path, fillPaint)
                }
            }
            path1.reset()
            path.reset()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取滚动条的x坐标
     */
    fun getScrollBarX(): Int {
        // Until a scroll range is known, the bar sits at the chart's left inset.
        if (scrollRange == 0) {
            return paddingLeft
        }
        // Scales scroll progress to the chart span, multiplying before dividing to keep integer
        // precision. Example: 24 slots of 60, scrollOffset 300 and scrollRange 1200 give 1440 *
        // 300 / 1200 = 360.
        val offX = itemCount * itemWidth * scrollOffset / scrollRange
        // The result is offX plus paddingLeft plus 4dp, with offX capped 8dp short of the span's
        // end so the marker stays inside the last slot.
        return if (offX > itemCount * itemWidth - DeviceUtils2.instance.dp(context, 8f)) itemCount * itemWidth - DeviceUtils2.instance.dp(context, 8f) + paddingLeft + DeviceUtils2.instance.dp(context, 4f) else offX + paddingLeft + DeviceUtils2.instance.dp(context, 4f)
    }
}
