/*
 * Paged adapter for audio rows. Each bound row shows its file name, opens a preview on tap, and
 * copies checkbox changes into the inherited items list. Rows are rebound as the paged list loads
 * and as views are recycled, so the checked state is rebuilt from items on every bind.
 */
package app.scan.ui.adapter

import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.telrovik.mmbc.droicatpad.R
import java.io.File

class AudioRecoveryAdapter(type: Int) : BaseRecoveryAdapter(type) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item leaves the row as it was last bound, but without the listeners that hold
        // the item it showed before.
        val item = getItem(position)
        if (item == null) {
            holder.itemView.setOnClickListener(null)
            holder.itemView.findViewById<CheckBox>(R.id.check_select).setOnCheckedChangeListener(null)
        }
        item?.let {
            val view = holder.itemView
            val textAudioName = view.findViewById<AppCompatTextView>(R.id.text_audio_name)
            // Only the last path segment is shown, and building the File here does not touch the
            // disk.
            val file = File(item.filePath)
            textAudioName.text = file.name
            view.setOnClickListener(AudioItemClickListener(view, this, item))
            val checkSelect = view.findViewById<CheckBox>(R.id.check_select)
            // 先移除复用 item 上旧的监听，避免回显选中状态时改动上一条数据的选中记录
            checkSelect.setOnCheckedChangeListener(null)
            // The lookup uses equality, so a Recovery equal to a selected one also shows as
            // checked.
            checkSelect.isChecked = items.contains(item)
            view.findViewById<CheckBox>(R.id.check_select)
                .setOnCheckedChangeListener(AudioItemCheckListener(view, this, item))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_scan_audio_item
    }
}
