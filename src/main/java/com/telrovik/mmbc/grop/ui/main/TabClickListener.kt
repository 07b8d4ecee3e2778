/*
 * Handles clicks on the two tab labels. Index 0 shows page 0 and index 1 shows page 1. The chosen
 * label becomes bold in the selected color, and the other label gets normal weight and the
 * unselected color. The views are looked up by id on each click.
 */
package com.telrovik.mmbc.grop.ui.main

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2
import app.util.AppUtils
import com.telrovik.mmbc.droicatpad.R

class TabClickListener(private val index: Int, private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // An index other than 0 or 1 throws when the label is clicked, not when the listener is
        // built.
        when (index) {
            0 -> {
                val pager = activity.findViewById<ViewPager2>(R.id.pager_main)
                // The page changes only when it differs from the current one, but the label
                // styling below is applied again on every click.
                if (pager.currentItem != 0) {
                    pager.setCurrentItem(0)
                }
                activity.findViewById<AppCompatTextView>(R.id.tv_main).setTextColor(AppUtils.getColor(R.color.main_select))
                activity.findViewById<TextView>(R.id.tv_main).typeface = Typeface.DEFAULT_BOLD;
                activity.findViewById<AppCompatTextView>(R.id.tv_mine).setTextColor(AppUtils.getColor(R.color.main_no_select))
                activity.findViewById<TextView>(R.id.tv_mine).typeface = Typeface.DEFAULT;
            }
            1 -> {
                val pager = activity.findViewById<ViewPager2>(R.id.pager_main)
                if (pager.currentItem != 1) {
                    pager.setCurrentItem(1)
                }
                activity.findViewById<AppCompatTextView>(R.id.tv_main).setTextColor(AppUtils.getColor(R.color.main_no_select))
                activity.findViewById<TextView>(R.id.tv_main).typeface = Typeface.DEFAULT;
                activity.findViewById<AppCompatTextView>(R.id.tv_mine).setTextColor(AppUtils.getColor(R.color.main_select))
                activity.findViewById<TextView>(R.id.tv_mine).typeface = Typeface.DEFAULT_BOLD;
            }
            else -> throw  NullPointerException()
        }
    }
}
