package app.scan.newui

/**
 * 各扫描类型的扫描状态。
 */
object SelectionState {
    /** 扫描类型 → 该类型是否已完成扫描 */
    val selectedItems: MutableMap<Int, Boolean> = mutableMapOf()
}
