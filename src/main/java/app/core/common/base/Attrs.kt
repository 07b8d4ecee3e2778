package app.core.common.base

import com.telrovik.mmbc.droicatpad.R

object Attrs {
    /** MineItem's attributes: 0 icon, 1 icon tint, 2 sub title, 3 title. */
    val mineItem: IntArray = R.styleable.MineItem
}
