package app.scan.newui

import app.scan.dialog.DialogResultListener
import p.a.a

/**
 * 弹窗结果：
 *  - 同意 → 继续权限请求
 *  - 拒绝 → 取消权限请求
 */
class SelectAllListener(val requester: a) : DialogResultListener {
    override fun onResult(agreed: Boolean) {
        // A refusal cancels the request instead of leaving it pending.
        if (agreed) {
            requester.a()
        } else {
            requester.cancel()
        }
    }
}
