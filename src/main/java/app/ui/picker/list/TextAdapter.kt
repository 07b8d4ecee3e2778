/*
 * Binds paged document records to rows that show the name, the stored size, a type icon chosen
 * from the extension and, in select mode, a check icon. The select state comes from the shared
 * selection in SelectableAdapter. Each bind attaches a new TextClickListener that holds the
 * record.
 */
package app.ui.picker.list

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.util.AppUtils
import com.telrovik.mmbc.droicatpad.R
import java.io.File

class TextAdapter(viewType: Int) : SelectableAdapter(viewType) {
    override fun getLayoutId(): Int = R.layout.layout_text_data_item

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        // A null item is a paging placeholder, and the row stays unbound until it loads; only
        // the click listener that holds the item the row showed before is dropped.
        if (item != null) {
            // The File is used only for its name and extension, and neither needs disk access.
            val localFile = File(item.filePath)
            val itemView = holder.itemView
            itemView.findViewById<AppCompatTextView>(R.id.tv_text_name)
                .text = localFile.name
            itemView.findViewById<AppCompatTextView>(R.id.text_text_size)
                .text = AppUtils.formatSize(item.fileSize)
            // Pick the icon from the file's extension: Word, Excel or plain text.
            if (localFile.extension.contains("doc")) {
                // Matching uses contains, not equality. "report.docx" has the extension "docx",
                // which already contains "doc", so it gets the Word icon here.
                itemView.findViewById<AppCompatImageView>(R.id.iv_text_icon)
                    .setImageResource(R.drawable.icon_word)
            } else if (localFile.extension.contains("docx")) {
                itemView.findViewById<AppCompatImageView>(R.id.iv_text_icon)
                    .setImageResource(R.drawable.icon_word)
            } else if (localFile.extension.contains("xlsx")) {
                // "book.xlsx" fails the "doc" tests and matches here.
                itemView.findViewById<AppCompatImageView>(R.id.iv_text_icon)
                    .setImageResource(R.drawable.icon_excel)
            } else if (localFile.extension.contains("xls")) {
                // "sheet.xls" fails the first three tests because "xls" does not contain "xlsx".
                itemView.findViewById<AppCompatImageView>(R.id.iv_text_icon)
                    .setImageResource(R.drawable.icon_excel)
            } else {
                // The default icon covers every other case. contains is case-sensitive, so
                // "notes.DOC" lands here. A name with no dot also lands here, because its
                // extension is empty.
                itemView.findViewById<AppCompatImageView>(R.id.iv_text_icon)
                    .setImageResource(R.drawable.icon_text)
            }
            // The select icon is set on every bind because a recycled row may still show the
            // previous item's state.
            if (selectMode) {
                val contains = selectedItems.contains(item)
                if (itemView.findViewById<AppCompatImageView>(R.id.iv_text_select).visibility == View.GONE) {
                    itemView.findViewById<AppCompatImageView>(R.id.iv_text_select).visibility =
                        View.VISIBLE
                }
                if (contains) {
                    itemView.findViewById<AppCompatImageView>(R.id.iv_text_select)
                        .setImageResource(R.drawable.icon_select)
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.iv_text_select)
                        .setImageResource(R.drawable.icon_no_select)
                }
            } else {
                if (itemView.findViewById<AppCompatImageView>(R.id.iv_text_select).visibility == View.VISIBLE) {
                    itemView.findViewById<AppCompatImageView>(R.id.iv_text_select).visibility =
                        View.GONE
                }
            }
            // A new listener is attached each time, so a tap never acts on a record the row has
            // stopped showing.
            itemView.setOnClickListener(TextClickListener(itemView, this, item))
        } else {
            holder.itemView.setOnClickListener(null)
        }
    }
}
