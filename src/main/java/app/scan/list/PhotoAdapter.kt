/*
 * Binds photo scan results into grid rows. Each bind loads the image file with Glide into the
 * row's thumbnail and shows or hides the selection icon according to the adapter's selectionMode
 * and selectedItems. It then attaches a PhotoItemClickListener bound to that row's item.
 */
package app.scan.list

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.telrovik.mmbc.droicatpad.R
import app.util.AppUtils

class PhotoAdapter(viewType:Int) : RecoveryAdapter(viewType) {

    override fun getLayoutResId(): Int = R.layout.layout_scan_photo_new_item


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myHolder = holder as RecoveryViewHolder
        // A page not yet loaded gives null: the row drops the listener of the item it showed before.
        val item = getItem(position) ?: return myHolder.itemView.setOnClickListener(null)
        val itemView = myHolder.itemView

        // Glide.with(itemView) ties the load to the view's lifecycle, and loading into the same
        // ImageView replaces the request the recycled row had. CenterCrop runs before
        // RoundedCorners, so the 5 dp corners are cut on the cropped bitmap.
        Glide.with(itemView)
            .load(item.filePath)
            .transform(
                CenterCrop(),
                RoundedCorners(AppUtils.dpToPx(5f))
            ).into(itemView.findViewById<AppCompatImageView>(R.id.image_photo_data))

        // Icon visibility and image are set on every bind because recycled rows keep the previous
        // item's state.
        if (selectionMode) {
            val selected = item in selectedItems

            val select = itemView.findViewById<AppCompatImageView>(R.id.image_photo_select)
            if (select.visibility == View.GONE) {
                itemView.findViewById<AppCompatImageView>(R.id.image_photo_select).visibility = View.VISIBLE
            }
            if (selected) {
                itemView.findViewById<AppCompatImageView>(R.id.image_photo_select)
                    .setImageResource(R.drawable.icon_select)
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.image_photo_select)
                    .setImageResource(R.drawable.icon_no_select)
            }
        } else {
            val select = itemView.findViewById<AppCompatImageView>(R.id.image_photo_select)
            if (select.visibility == View.VISIBLE) {
                itemView.findViewById<AppCompatImageView>(R.id.image_photo_select).visibility = View.GONE
            }
        }
        itemView.setOnClickListener(PhotoItemClickListener(itemView,this, item))
    }
}
