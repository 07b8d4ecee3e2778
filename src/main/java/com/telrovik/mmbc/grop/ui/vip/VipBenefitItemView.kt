/*
 * A custom view that inflates the VIP benefit item layout into itself. While it is being built, it
 * reads an image, a title and a description from its XML attributes and puts them into the
 * layout's image view and two text views.
 */
package com.telrovik.mmbc.grop.ui.vip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.telrovik.mmbc.droicatpad.R

class VipBenefitItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        // Passing this with attachToRoot true makes the layout's views children of this view, so
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_vip_benefit_item, this, true)

        // defStyleAttr lets a theme supply default values; defStyleRes is 0, so no fallback style
        // resource is used.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VipBenefitItemView, defStyleAttr, 0)

        // An attribute that is not set gives null, which leaves that view empty.
        val itemDrawable = typedArray.getDrawable(R.styleable.VipBenefitItemView_benefitImage)
        val itemTitleText = typedArray.getString(R.styleable.VipBenefitItemView_benefitTitle)
        val itemDescText = typedArray.getString(R.styleable.VipBenefitItemView_benefitText)

        // All values are read before the TypedArray is recycled.
        typedArray.recycle()

        // set image
        val itemImageView = findViewById<ImageView>(R.id.image_vip_benefit_item)
        itemImageView.setImageDrawable(itemDrawable)

        // set title text
        val itemTitleTextView = findViewById<TextView>(R.id.text_vip_benefit_item_title)
        itemTitleTextView.text = itemTitleText

        // set desc text
        val itemDescTextView = findViewById<TextView>(R.id.text_vip_benefit_item_desc)
        itemDescTextView.text = itemDescText
    }
}
