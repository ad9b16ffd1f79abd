/*
 * Draws a gauge that shows an air-quality reading as a 270° arc opening at the bottom, with the
 * number and labels in the centre and seven scale labels around the outside. Setting progress
 * redraws the view. Each onDraw first turns the reading into a sweep angle on a 0..600 scale, then
 * draws thin tracks, a gradient progress arc, a dashed glow ring and the text. onDraw sets
 * arcBounds before drawTickLabel reads it, and the glow rings only show dashes once the posted
 * init block has installed pathEffect.
 */
package com.melrivik.weather.wegdit

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathDashPathEffect
import android.graphics.PathEffect
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.melrivik.baselibray.utils.DeviceUtils2

class CircleProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Scale units for the whole arc: 600 maps to 270°, so one unit is 0.45°. Both the sweep
     * mapping and tick placement divide by it.
     */
    private val maxProgress = 600f
    /**
     * Two sweep-gradient stops, from faint white at the start of the arc to solid white.
     */
    private val gradientColors = IntArray(2)
    private val progressMatrix = Matrix()
    private val glowMatrix = Matrix()

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackPaint = Paint()
    private val outerTrackPaint = Paint()
    private val progressPaint = Paint()
    private val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val glowGradientPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    @JvmField
    var healthLabel: String = "健康"

    private lateinit var arcBounds: RectF
    private lateinit var progressGradient: SweepGradient
    private lateinit var glowGradient: SweepGradient

    private val tickPath = Path()
    /**
     * The square stamped along the glow arcs as one dash. Its corner radius below is 0dp, so it
     * keeps sharp corners.
     */
    private val tickRect = RectF(
        0f,
        0f,
        DeviceUtils2.dp2px(context, 10f).toFloat(),
        DeviceUtils2.dp2px(context, 10f).toFloat()
    )

    @JvmField
    var defaultProgress: Float? = 200f
    @JvmField
    val animationDuration = 1000

    private var sweepAngle: Float = 0f
    lateinit var animator: ObjectAnimator
    /**
     * This stays null until the posted block runs. A value assigned before then is kept rather
     * than replaced.
     */
    internal var pathEffect: PathEffect? = null


    init {
        gradientColors[0] = Color.parseColor("#1Affffff")
        gradientColors[1] = Color.parseColor("#ffffff")

        textPaint.style = Paint.Style.FILL
        textPaint.color = Color.parseColor("#ffffff")
        textPaint.textAlign = Paint.Align.CENTER

        trackPaint.isAntiAlias = true
        trackPaint.strokeWidth = 2f
        trackPaint.color = Color.parseColor("#E6ffffff")
        trackPaint.strokeCap = Paint.Cap.ROUND
        trackPaint.style = Paint.Style.STROKE

        outerTrackPaint.isAntiAlias = true
        outerTrackPaint.strokeWidth = 4f
        outerTrackPaint.color = Color.parseColor("#1Affffff")
        outerTrackPaint.strokeCap = Paint.Cap.ROUND
        outerTrackPaint.style = Paint.Style.STROKE

        progressPaint.isAntiAlias = true
        progressPaint.strokeWidth = 5f
        progressPaint.strokeCap = Paint.Cap.ROUND
        progressPaint.style = Paint.Style.STROKE

        glowPaint.style = Paint.Style.STROKE
        glowPaint.strokeCap = Paint.Cap.SQUARE
        glowPaint.strokeWidth = 20f

        glowGradientPaint.style = Paint.Style.STROKE
        glowGradientPaint.strokeCap = Paint.Cap.SQUARE
        glowGradientPaint.strokeWidth = 20f

        tickPath.addRoundRect(
            tickRect, DeviceUtils2.dp2px(context, 0F).toFloat(),
            DeviceUtils2.dp2px(context, 0F).toFloat(), Path.Direction.CW
        )

        // Runs later on the view's message queue. It builds a dash effect that stamps tickPath
        // every 15dp, rotated to follow the arc, and shares it between both glow paints.
        post {
            if (pathEffect == null) {
                pathEffect = PathDashPathEffect(
                    tickPath,
                    DeviceUtils2.dp2px(context, 15f).toFloat(),
                    0f,
                    PathDashPathEffect.Style.ROTATE
                )
            }
            glowPaint.pathEffect = pathEffect
            glowGradientPaint.pathEffect = pathEffect
        }

    }

    /**
     * Changing progress schedules a redraw, which recomputes the angle and gradient from the new
     * value.
     */
    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
            requestLayout()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 将分段的数值映射到270°的弧上
        sweepAngle = when (progress.toInt()) {
            in 0..200 -> (progress * 2) / maxProgress * 270
            in 201..300 -> (400 + (progress - 200)) / maxProgress * 270
            in 301..500 -> (500 + (progress - 300) / 2) / maxProgress * 270
            in 501..1000 -> maxProgress / maxProgress * 270
            else -> 0f
        }

        var r = DeviceUtils2.dp2px(context, 61F)
        // (w/2) - (w/2 - r) is just r, so this is a square inset r from the left and top, running
        // to width - r. It depends only on width.
        var rectF = RectF(
            ((width / 2) - (width / 2 - r)).toFloat(),
            ((width / 2) - (width / 2 - r)).toFloat(),
            ((width / 2) + (width / 2 - r)).toFloat(),
            ((width / 2) + (width / 2 - r)).toFloat()
        )
        // A full 270° background track from 135°, the lower left, clockwise through the top.
        canvas.drawArc(rectF, 135f, 270f, false, trackPaint)

        r = DeviceUtils2.dp2px(context, 50F)
        arcBounds = RectF(
            ((width / 2) - (width / 2 - r)).toFloat(),
            ((width / 2) - (width / 2 - r)).toFloat(),
            ((width / 2) + (width / 2 - r)).toFloat(),
            ((width / 2) + (width / 2 - r)).toFloat()
        )
        // Faint track only over the part of the arc the progress has not reached.
        canvas.drawArc(arcBounds, 135f + sweepAngle, 270f - sweepAngle, false, outerTrackPaint)

        // Turning the gradient by 130° puts its start, 0°, just before the arc's 135° start, so
        // the colour ramp begins where the progress begins.
        progressMatrix.setRotate(130f, arcBounds.centerX(), arcBounds.centerY())
        // The second stop is progress/1200. At progress 300 it is 0.25, so the gradient reaches
        // full white a quarter turn after its start and stays white beyond that.
        progressGradient = SweepGradient(
            arcBounds.centerX(),
            arcBounds.centerY(),
            gradientColors,
            floatArrayOf(
                0f,
                progress / maxProgress / 2
            )
        )

        progressGradient.setLocalMatrix(progressMatrix)
        progressPaint.shader = progressGradient
        canvas.drawArc(arcBounds, 135f, sweepAngle, false, progressPaint)

        textPaint.textSize = DeviceUtils2.sp2px(context, 40F)
        textPaint.typeface = Typeface.DEFAULT_BOLD
        // The square's side length plus half of (descent + ascent), which is negative. This
        // centres the digits vertically around that y.
        val valueY = arcBounds.bottom - arcBounds.top + (
                textPaint.descent() + textPaint.ascent()) / 2

        canvas.drawText(progress.toInt().toString(), (width / 2).toFloat(), valueY, textPaint)

        // One 40sp line height above the number plus 8sp. textPaint still has the large size when
        // this is measured.
        var lineY = valueY - (textPaint.descent() - textPaint.ascent())
        lineY += DeviceUtils2.sp2px(context, 8F)

        textPaint.textSize = DeviceUtils2.sp2px(context, 12F)
        textPaint.typeface = Typeface.DEFAULT

        canvas.drawText("空气质量", (width / 2).toFloat(), lineY, textPaint)

        textPaint.textSize = DeviceUtils2.sp2px(context, 14F)
        // Measured after switching to 14sp, so the health label sits one 14sp line plus 12dp below
        // the number.
        lineY = valueY + (textPaint.descent() - textPaint.ascent())
        lineY += DeviceUtils2.dp2px(context, 12F)

        canvas.drawText(healthLabel, (width / 2).toFloat(), lineY, textPaint)

        textPaint.textSize = DeviceUtils2.sp2px(context, 12F)

        r = DeviceUtils2.dp2px(context, 36F)
        val ovalBounds = RectF(
            ((width / 2) - (width / 2 - r)).toFloat(),
            ((width / 2) - (width / 2 - r)).toFloat(),
            ((width / 2) + (width / 2 - r)).toFloat(),
            ((width / 2) + (width / 2 - r)).toFloat()
        )
        // The shader is cleared first so the remaining glow uses the plain translucent colour
        // rather than a gradient.
        glowPaint.shader = null
        glowPaint.setColor(Color.parseColor("#4DFFFFFF"))
        glowPaint.setStyle(Paint.Style.STROKE)
        canvas.drawArc(
            ovalBounds,
            135f + sweepAngle, 270f - sweepAngle, false, glowPaint
        )

        glowGradientPaint.style = Paint.Style.STROKE
        glowMatrix.setRotate(130f, ovalBounds.centerX(), ovalBounds.centerY())
        glowGradient = SweepGradient(
            ovalBounds.centerX(),
            ovalBounds.centerY(),
            gradientColors,
            floatArrayOf(
                0f,
                progress / maxProgress / 2
            )
        )
        glowGradient.setLocalMatrix(glowMatrix)
        glowGradientPaint.shader = glowGradient
        // Same gradient and rotation as the progress arc, centred on the smaller ring, and dashed
        // by pathEffect.
        canvas.drawArc(ovalBounds, 135f, sweepAngle, false, glowGradientPaint)

        // The tick labels keep the typeface last set in onDraw. Each call sets its own text sizes.
        textPaint.color = Color.parseColor("#ffffff")
        // The first argument is a position on the 0..600 scale. With the sweep mapping above, a
        // reading of 100 lands at position 200, where "100" is drawn.
        drawTickLabel(canvas, 0, "0", "健康")
        drawTickLabel(canvas, 100, "50", "优")
        drawTickLabel(canvas, 200, "100", "良")
        drawTickLabel(canvas, 300, "150", "轻度")
        drawTickLabel(canvas, 400, "200", "中度")
        drawTickLabel(canvas, 500, "300", "重度")
        drawTickLabel(canvas, 600, "500", "严重")

    }

    private fun drawTickLabel(
        canvas: Canvas,
        value: Int,
        tickText: String,
        labelText: String
    ) {
        val radius = DeviceUtils2.dp2px(context, 110F).toFloat()
        // Position 0 gives 135°, lower left. Position 300 gives 270°, straight up, because y grows
        // downward. Position 600 gives 405°, which is 45°, lower right.
        val angleDeg = (135 + value / maxProgress * 270).toDouble()
        val angleRad = (Math.PI * angleDeg / 180).toFloat()

        textPaint.textSize = DeviceUtils2.dp2px(context, 14F).toFloat()
        // 根据位置微调文字：左下左移，正上方下移，右下右移
        val adjustX = when (value) {
            0 -> -DeviceUtils2.dp2px(context, 10F) // 左下，左移
            (maxProgress / 2).toInt() -> 0

            maxProgress.toInt() -> DeviceUtils2.dp2px(context, 10F)  // 右下，右移
            else -> 0
        }
        // Only position 300, the top, moves down 10dp. The value != 0 check never changes the
        // result for this scale.
        val adjustY =
            if (value != 0 && value == (maxProgress / 2).toInt()) DeviceUtils2.dp2px(context, 10F) // 正上方，下移
            else 0

        // Labels are placed 110dp from arcBounds' centre and truncated to whole pixels before
        // drawing.
        val mainTextX =
            (arcBounds.centerX() + radius * Math.cos(angleRad.toDouble()) + adjustX).toInt()
                .toFloat()
        val mainTextY =
            (arcBounds.centerY() + radius * Math.sin(angleRad.toDouble())).toInt() + adjustY
        canvas.drawText(labelText, mainTextX, mainTextY.toFloat(), textPaint)


        textPaint.textSize = DeviceUtils2.dp2px(context, 10F).toFloat()
        val subTextX =
            (arcBounds.centerX() + radius * Math.cos(angleRad.toDouble()) + adjustX).toInt()
                .toFloat()
        // The tick number is drawn 14dp above its label, at the same x and with the same adjustY.
        val subTextY =
            (arcBounds.centerY() + radius * Math.sin(angleRad.toDouble()) - DeviceUtils2.dp2px(
                context,
                14F
            )).toInt() + adjustY
        canvas.drawText(tickText, subTextX, subTextY.toFloat(), textPaint)

    }

    private object ProgressUpdateListener : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val updatedProgress = animation.getAnimatedValue("progress") as Float
        }
    }
}
