package app.shared.lib.common

import com.telrovik.mmbc.droicatpad.R

object Styleables {
    /** VipBenefitItemView's attributes: 0 image, 1 description, 2 title. */
    val vipBenefitItem: IntArray = R.styleable.VipBenefitItemView
}
