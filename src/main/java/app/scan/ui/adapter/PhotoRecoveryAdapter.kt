/*
 * Paged adapter for photo rows. Each bound row loads its file into the preview image with Glide,
 * opens a preview on tap, and syncs its checkbox with the inherited items list. The checked state
 * is rebuilt from items on each bind, since a recycled row still carries the previous item's
 * state.
 */
package app.scan.ui.adapter

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telrovik.mmbc.droicatpad.R

class PhotoRecoveryAdapter(type: Int) : BaseRecoveryAdapter(type) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item leaves the row as it was last bound, but without the listeners that hold
        // the item it showed before.
        val item = getItem(position)
        if (item == null) {
            holder.itemView.setOnClickListener(null)
            holder.itemView.findViewById<AppCompatCheckBox>(R.id.check_select).setOnCheckedChangeListener(null)
        }
        item?.let {
            val view = holder.itemView
            val imagePhotoScanPreview = view.findViewById<AppCompatImageView>(R.id.image_photo_scan_preview)
            //显示预览图
            Glide.with(view)
                .load(item.filePath)
                .into(imagePhotoScanPreview)
            view.setOnClickListener(PhotoItemClickListener(view, this, item))
            val checkSelect = view.findViewById<AppCompatCheckBox>(R.id.check_select)
            // 先移除复用 item 上旧的监听，避免回显选中状态时改动上一条数据的选中记录
            checkSelect.setOnCheckedChangeListener(null)
            // This is set while no listener is attached, so items is only read here, never
            // changed.
            checkSelect.isChecked= items.contains(item)
            view.findViewById<AppCompatCheckBox>(R.id.check_select)
                .setOnCheckedChangeListener(PhotoItemCheckListener(view, this, item))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_scan_photo_item
    }
}
