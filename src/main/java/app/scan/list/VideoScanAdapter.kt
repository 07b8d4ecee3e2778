/*
 * Binds video rows in a recovery list. Each non-null item loads its file path as a center-cropped
 * thumbnail with rounded corners. When the inherited selection mode is on, the row shows a select
 * or no-select icon. The row also gets a click listener that carries the item.
 */
package app.scan.list

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.telrovik.mmbc.droicatpad.R

class VideoScanAdapter(viewType: Int) : RecoveryAdapter(
    viewType
) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as RecoveryViewHolder
        val data = getItem(position)
        // A null item binds nothing, so a recycled row keeps whatever it showed before, but not the
        // click listener that holds the item it showed.
        if (data == null) {
            h.itemView.setOnClickListener(null)
        } else {
            val itemView = h.itemView
            // into() replaces any earlier Glide request on the same image view, so a recycled row
            // shows the new item's thumbnail.
            Glide.with(itemView).load(data.filePath).transform(
                CenterCrop(),
                RoundedCorners(AppUtils.dpToPx(5f))
            ).into(
                itemView.findViewById<AppCompatImageView>(R.id.image_video_data)
            )
            if (selectionMode) {
                // Membership is decided by contains, so whether the row shows as selected depends
                // on how the item type defines equality.
                val selected = selectedItems.contains(data)
                val selectImage =
                    itemView.findViewById<AppCompatImageView>(R.id.image_video_select)
                // Visibility is written only when it differs from the wanted state.
                if (selectImage.visibility == View.GONE) {
                    selectImage.visibility = View.VISIBLE
                }
                if (selected) {
                    itemView.findViewById<AppCompatImageView>(R.id.image_video_select)
                        .setImageResource(R.drawable.icon_select)
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.image_video_select)
                        .setImageResource(R.drawable.icon_no_select)
                }
            } else {
                val selectImage =
                    itemView.findViewById<AppCompatImageView>(R.id.image_video_select)
                if (selectImage.visibility == View.VISIBLE) {
                    selectImage.visibility = View.GONE
                }
            }
            // A new listener is made on every bind, which replaces the listener left by the row's
            // previous item.
            itemView.setOnClickListener(
                VideoItemClickListener(
                    itemView,
                    this,
                    data
                )
            )
        }
    }


    /**
     * The layout must contain image_video_data and image_video_select, because binding looks up
     * both ids in every row.
     */
    override fun getLayoutResId() = R.layout.layout_scan_video_new_item
}
