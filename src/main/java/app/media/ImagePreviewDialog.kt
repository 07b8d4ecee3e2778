/*
 * Previews an image file. Glide loads filePath asynchronously into a view that scales it down to
 * fit the content frame without cropping or enlarging it.
 */
package app.media

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

class ImagePreviewDialog(context: Context?) : PreviewDialog(context) {
    override fun createContentView(): View {
        val imageView = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
        Glide.with(context).load(filePath).into(imageView)
        return imageView
    }
}
