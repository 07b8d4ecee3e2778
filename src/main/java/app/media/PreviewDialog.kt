/*
 * Base for the file preview dialogs. onCreate inflates the shared layout, wires the close icon to
 * dismiss, and fills the content frame with the view each subclass returns from createContentView.
 * show sizes the window from the screen width, and showNotice lets subclasses lay an error message
 * over the content. createPreview picks a subclass from a numeric type code, sets filePath and
 * shows the dialog.
 */
package app.media

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.util.AppUtils
import com.telrovik.mmbc.droicatpad.R
import androidx.appcompat.app.AppCompatDialog

abstract class PreviewDialog(context: Context?) : AppCompatDialog(context, 0) {
    /**
     * Empty until createPreview sets it. Subclasses read it while building their content during
     * onCreate.
     */
    var filePath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_preview)
        findViewById<AppCompatImageView>(R.id.image_close_dialog_preview).apply {
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    dismiss()
                }
            })
        }
        findViewById<FrameLayout>(R.id.fl_preview_content).apply {
            // The -1, -1 values are MATCH_PARENT both ways, so the subclass view fills the frame.
            addView(createContentView(), ViewGroup.LayoutParams(-1,-1))
        }
    }

    override fun show() {
        super.show()
        // The size is applied after super.show(), and the attributes are assigned back so the
        // window takes it.
        window?.attributes?.apply {
            width = (0.9f * AppUtils.getScreenWidth()).toInt()
            // Height also derives from screen width, at 70% against 90% for width. For example, a
            // 1080-pixel-wide screen gives a 972 by 756 window.
            height = (0.7f * AppUtils.getScreenWidth()).toInt()
            window!!.attributes = this
        }
    }

    abstract fun createContentView():View

    /**
     * Lays a red centered notice over the content, for a file that can't be opened or played.
     */
    fun showNotice(textId: Int) {
        val errorTv = AppCompatTextView(context)
        errorTv.text = context.getString(textId)
        errorTv.setTextColor(Color.RED)
        errorTv.gravity = Gravity.CENTER
        // Added after the content view, so it draws on top of it.
        findViewById<FrameLayout>(R.id.fl_preview_content).addView(errorTv, ViewGroup.LayoutParams(-1,-1))
    }

    companion object {
        @JvmStatic
        fun createPreview(context: Context?, type: Int, filePath: String) {
            var previewDialog: PreviewDialog? = null
            // type codes grouped by media kind: image, video, audio
            when (type) {
                1000, 2000, 3000 -> previewDialog = ImagePreviewDialog(context)
                1001, 2001, 3001 -> previewDialog = VideoPreviewDialog(context)
                10002, 2002, 3002 -> previewDialog = AudioPreviewDialog(context)
            }
            // A type code not listed above leaves previewDialog null, and nothing is shown.
            if (previewDialog != null) {
                previewDialog.filePath = filePath
                previewDialog.show()
            }
        }
    }
}
