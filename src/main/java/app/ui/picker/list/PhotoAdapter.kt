/*
 * Binds paged photo records to rows that show a cropped, rounded thumbnail and, in select mode, a
 * check icon taken from the adapter's shared selection. Each bind attaches a new
 * PhotoClickListener that holds the current record, so a tap acts on the item the row now shows.
 */
package app.ui.picker.list

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.util.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.telrovik.mmbc.droicatpad.R

class PhotoAdapter(viewType: Int) : SelectableAdapter(viewType) {
    override fun getLayoutId(): Int = R.layout.layout_photo_data_item

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        // A null item is a paging placeholder, and nothing is bound until it loads; only
        // the click listener that holds the item the row showed before is dropped.
        if (item != null) {
           holder.itemView.apply {
              // Inside apply, this is the row view, so Glide ties the request to it. Loading into
              // the same ImageView replaces any request left from the row's previous item.
              // CenterCrop runs before RoundedCorners, so the cropped bitmap is what gets rounded,
              // with a radius from AppUtils.dpToPx(5F).
              Glide.with(this)
                    .load(item.filePath)
                    .transform(
                        CenterCrop(), RoundedCorners(AppUtils.dpToPx(5F))
                    )
                    .into(findViewById<AppCompatImageView>(R.id.image_photo_data))
               // selectMode and selectedItems resolve to the adapter because the view has no such
               // members. The icon is set in both states because the row may be recycled.
               if (selectMode) {
                   val contains = selectedItems.contains(item)
                   if (holder.itemView.findViewById<AppCompatImageView>(R.id.image_photo_select).visibility == View.GONE) {
                       holder.itemView.findViewById<AppCompatImageView>(R.id.image_photo_select).visibility =
                           View.VISIBLE
                   }
                   if (contains) {
                       holder.itemView.findViewById<AppCompatImageView>(R.id.image_photo_select)
                           .setImageResource(R.drawable.icon_select)
                   } else {
                       holder.itemView.findViewById<AppCompatImageView>(R.id.image_photo_select)
                           .setImageResource(R.drawable.icon_no_select)
                   }
               } else {
                   if (holder.itemView.findViewById<AppCompatImageView>(R.id.image_photo_select).visibility == View.VISIBLE) {
                       holder.itemView.findViewById<AppCompatImageView>(R.id.image_photo_select).visibility =
                           View.GONE
                   }
               }
               // A bare this here is the row view, so the adapter needs the labelled
               // this@PhotoAdapter.
               setOnClickListener(PhotoClickListener(holder.itemView,this@PhotoAdapter,item))
           }
        } else {
            holder.itemView.setOnClickListener(null)
        }
    }
}
