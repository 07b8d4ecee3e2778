/*
 * Forces its height to 1.3 times the width it is offered, ignoring the parent's height limit, then
 * lays out children as a normal FrameLayout.
 */
package com.telrovik.mmbc.grop.ui.scan.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class SquareFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 根据宽度计算高度
        val measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        // A 400 px width, for example, yields an exact 520 px height.
        val desiredHeight = (measuredWidth * 1.3f).toInt()
        val heightSpec = View.MeasureSpec.makeMeasureSpec(desiredHeight, View.MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
