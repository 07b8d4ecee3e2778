/*
 * Opens a preview of the tapped photo's file, passing the row view's context and the adapter's
 * scan type to the preview.
 */
package app.scan.ui.adapter

import android.view.View
import app.media.PreviewDialog
import com.telrovik.mmbc.grop.repo.db.file.Recovery

/**
 * 点击item 预览图片
 */
class PhotoItemClickListener(
    val view: View,
    val adapter: PhotoRecoveryAdapter,
    val recovery: Recovery
) : View.OnClickListener {
    override fun onClick(v: View?) {
        PreviewDialog.createPreview(view.context, adapter.type, recovery.filePath)
    }

}
