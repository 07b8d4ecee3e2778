/*
 * Draws a ring of radial ticks spinning around a centred number, with tick opacity rising around
 * the ring like a scan tail. onSizeChanged sets the centre and radius, and centerLabel turns them
 * and the text into a baseline. onDraw advances the rotation and requests another frame while
 * attached, so the animation runs between attach and detach.
 */
package com.telrovik.mmbc.grop.ui.scan.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import app.util.AppUtils
import kotlin.math.abs

class ScanStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Degrees between neighbouring ticks and also the rotation added per frame, so one full
         * turn takes 120 frames.
         */
        const val stepLength = 3 // 每次旋转的角度
    }

    // 中心坐标
    private var centerX: Float = 0f

    private var centerY: Float = 0f

    // 当前旋转角度
    private var angle: Float = 0f

    // 圆半径
    private var radius: Float = 0f

    //刻度长度
    private val tickLength = AppUtils.dpToPx(10f)

    //显示数值
    private var countText: String = "0"
    private var textPosition = PointF()

    // 画笔：刻度
    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = AppUtils.dpToPx(1f).toFloat()
    }

    // 画笔：中心文字
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = AppUtils.dpToPx(14f).toFloat()
        color = Color.WHITE
    }

    /**
     * Converts text width and font metrics into the drawText origin; must run after the centre is
     * set and again whenever the text changes.
     */
    private fun centerLabel() {
        val textWidth = textPaint.measureText(countText)
        val ascent = textPaint.ascent()
        val descent = textPaint.descent()
        // Ascent is negative, so ascent -13 and descent 3 give 10, putting the baseline 5 px below
        // centre.
        val textHeight = abs(ascent + descent)
        textPosition.x = centerX - textWidth / 2 // 文字水平居中
        textPosition.y = centerY + textHeight / 2 // 文字垂直居中（注意basline）
    }

    // 动画循环逻辑
    var attached = false
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        // Restarts the self-sustaining redraw loop in onDraw.
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // === 绘制中心文字 ===
        canvas.drawText(countText, textPosition.x, textPosition.y, textPaint)
        // === 绘制扫描刻度线 ===
        canvas.save()
        canvas.translate(centerX, centerY) // 移动到圆心
        canvas.rotate(angle) // 当前角度旋转
        // Draws 121 ticks (i = 0, 3, …, 360), and the pre-rotation puts the first 3° past the
        // current angle.
        for (i in 0..360 step stepLength) {
            canvas.rotate(stepLength.toFloat())
            // 模拟渐变：让尾部淡出，头部清晰
            val alpha =
                (255 * ((i.toFloat() / 360f))).toInt() // 角度越大越不透明，小角度透明
            tickPaint.alpha = alpha
            canvas.drawLine(
                0f,
                radius, // 从边缘起始
                0f,
                radius + tickLength, // 向外画 tickLength 长度的刻度线
                tickPaint
            )
        }
        canvas.restore()
        // 更新角度
        angle += stepLength.toFloat()
        // Keeps angle within 0 to 357.
        if (angle >= 360f) angle = 0f
        // 持续刷新动画
        if (attached) postInvalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 设置中心坐标
        centerX = w * 0.5f
        centerY = h * 0.5f
        // 计算圆形半径
        radius = Math.min(w, h) * 0.5f - tickLength
        centerLabel()
    }

    fun setCount(count:Int) {
        countText = count.toString()
        centerLabel()
        invalidate()
    }
}
