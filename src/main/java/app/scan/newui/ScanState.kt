package app.scan.newui

/**
 * 各扫描类型的扫描状态。
 */
object ScanState {
    /** 扫描类型 → 该类型是否已完成扫描 */
    val scannedTypes: MutableMap<Int, Boolean> = mutableMapOf()
}
