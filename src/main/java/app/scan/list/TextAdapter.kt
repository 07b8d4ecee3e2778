/*
 * Binds document scan results into list rows, showing the file name, formatted size, an icon
 * picked from the extension, and a selection icon driven by the adapter's selectionMode and
 * selectedItems. Each bind attaches a TextItemClickListener holding that row's item, which toggles
 * selection or opens a preview.
 */
package app.scan.list

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.repo.db.file.Recovery
import java.io.File

class TextAdapter(viewType: Int) : RecoveryAdapter(viewType) {
    override fun getLayoutResId(): Int = R.layout.layout_scan_text_new_item

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myHolder = holder as RecoveryViewHolder
        val item: Recovery? = getItem(position)

        // A null item means the page is not loaded. The row is left as it was, but without the
        // click listener of the item it showed before.
        if (item == null) {
            myHolder.itemView.setOnClickListener(null)
            return
        }

        val itemView = myHolder.itemView
        // File.extension is the text after the last dot, or empty when there is none; for example,
        // "notes.docx" gives "docx".
        val f = File(item.filePath)
        itemView.findViewById<AppCompatTextView>(R.id.tv_text_name).text = f.name
        val size = AppUtils.formatSize(item.fileSize.toLong())
        itemView.findViewById<AppCompatTextView>(R.id.text_text_size).text = size
        // Pick the icon from the document type in the file's extension
        val s = f.extension
        // The first match wins: "docx" already contains "doc". Any extension matching none of
        // these gets the plain text icon.
        if (s.contains("doc")) {
            // Matching is by substring and is case-sensitive: "docx" lands here, while "DOC" and
            // an empty extension match nothing and get the text icon.
            itemView.findViewById<AppCompatImageView>(R.id.iv_text_icon).setImageResource(R.drawable.icon_word)
        } else if (s.contains("docx")) {
            itemView.findViewById<AppCompatImageView>(R.id.iv_text_icon).setImageResource(R.drawable.icon_word)
        } else if (s.contains("xlsx")) {
            // xlsx is tested before xls, though both give the Excel icon; "xlsm" contains "xls"
            // and so also gets it.
            itemView.findViewById<AppCompatImageView>(R.id.iv_text_icon).setImageResource(R.drawable.icon_excel)
        } else if (s.contains("xls")) {
            itemView.findViewById<AppCompatImageView>(R.id.iv_text_icon).setImageResource(R.drawable.icon_excel)
        } else {
            itemView.findViewById<AppCompatImageView>(R.id.iv_text_icon).setImageResource(R.drawable.icon_text)
        }
        // Visibility and image are both set on each bind because a recycled row keeps whatever the
        // previous item left.
        if (selectionMode) {
            val selected = item.let { selectedItems.contains(it) };
            val select = itemView.findViewById<AppCompatImageView>(R.id.iv_text_select)
            if (select.visibility == View.GONE) {
                itemView.findViewById<AppCompatImageView>(R.id.iv_text_select).visibility = View.VISIBLE
            }
            if (selected) {
                itemView.findViewById<AppCompatImageView>(R.id.iv_text_select)
                    .setImageResource(R.drawable.icon_select)
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.iv_text_select)
                    .setImageResource(R.drawable.icon_no_select)
            }
        } else {
            val select = itemView.findViewById<AppCompatImageView>(R.id.iv_text_select)
            if (select.visibility == View.VISIBLE) {
                itemView.findViewById<AppCompatImageView>(R.id.iv_text_select).visibility = View.GONE
            }
        }
        // A fresh listener per bind keeps clicks tied to this item rather than the one the row
        // showed before.
        itemView.setOnClickListener(TextItemClickListener(itemView, this, item))
    }
}
