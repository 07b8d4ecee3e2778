/*
 * A compound row view that inflates its own layout and fills an icon, title and subtitle from XML
 * attributes when it is built. Callers can replace the title and subtitle later. The init block
 * reads the styled attributes once, puts them into the child views and then recycles the array.
 * The setters look up the same child views by id on each call.
 */
package com.telrovik.mmbc.grop.ui.main.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.telrovik.mmbc.droicatpad.R

class MineItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    init {
        // With attachToRoot true, inflate returns this view itself, so lookups on root search the
        // children attached here.
        val root = LayoutInflater.from(context).inflate(R.layout.k_item_mine, this, true)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.MineItem, defStyleAttr, 0)
        // Without a mineIcon attribute a default drawable is used; the !! throws if that resource
        // cannot be loaded.
        val icon = attributes.getDrawable(R.styleable.MineItem_mineIcon) ?: context.getDrawable(R.drawable.user_icon_women)!!
        // -0x1 is the default meaning no tint; only a different color triggers the tint below.
        val iconTint = attributes.getColor(R.styleable.MineItem_mineIconTint, -0x1)
        val title = attributes.getString(R.styleable.MineItem_mineTitle) ?: ""
        val subTitle = attributes.getString(R.styleable.MineItem_mineSubTitle) ?: ""

        root.findViewById<AppCompatImageView>(R.id.image_ic_item_mine).setImageDrawable(icon)
        root.findViewById<AppCompatTextView>(R.id.text_title_item_mine).text = title
        root.findViewById<AppCompatTextView>(R.id.text_sub_title_item_mine).text = subTitle

        if (iconTint != -0x1) root.findViewById<AppCompatImageView>(R.id.image_ic_item_mine).imageTintList =
            ColorStateList.valueOf(iconTint)

        // Recycled last, after every read, because the TypedArray must not be used afterwards.
        attributes.recycle()
    }

    fun setSubTitle(subTitle: String) {
        (findViewById<AppCompatTextView>(R.id.text_sub_title_item_mine)).text = subTitle
    }

    fun setTitle(title: String) {
        (findViewById<AppCompatTextView>(R.id.text_title_item_mine)).text = title
    }

}
