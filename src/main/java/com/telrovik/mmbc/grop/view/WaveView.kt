/*
 * Fills the lower part of the view with a sine-shaped band once setShowWave(true) has been called.
 * Each set of waveShiftRatio redraws it, so an animator that drives this property makes the wave
 * move.
 */
package com.telrovik.mmbc.grop.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.sin

/**
 * A wave across the bottom of the view, drawn while shown and moved by waveShiftRatio.
 */
class WaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var showWave = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x55FFFFFF }
    private val path = Path()

    /**
     * 0 to 1: how far the wave has moved along one wavelength.
     */
    var waveShiftRatio = 0f
        set(value) {
            field = value
            invalidate()
        }

    fun setShowWave(show: Boolean) {
        showWave = show
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!showWave || width == 0) return
        path.reset()
        path.moveTo(0f, height.toFloat())
        for (x in 0..width step 8) {
            // One wavelength spans the whole width, and the ratio shifts its phase. The surface
            // stays between 60% and 80% of the height. At x = width/4 with ratio 0, the angle is
            // π/2 and y = 0.8 × height.
            val angle = (x.toFloat() / width + waveShiftRatio) * 2 * PI
            path.lineTo(x.toFloat(), height * (0.7f + 0.1f * sin(angle).toFloat()))
        }
        path.lineTo(width.toFloat(), height.toFloat())
        path.close()
        canvas.drawPath(path, paint)
    }
}
