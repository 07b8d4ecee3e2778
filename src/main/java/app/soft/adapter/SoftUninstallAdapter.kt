/*
 * Adapter whose rows get a "卸载" action that passes the row's SoftData to uninstallCallback.
 */
package app.soft.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.telrovik.mmbc.droicatpad.R

class SoftUninstallAdapter : SoftAdapter() {

    override fun onBindViewHolder(holder: SoftViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Captured at bind, so a click sends the item that this row showed when it was bound.
        val softData = items[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.text_soft_action).text = "卸载"
        holder.itemView.findViewById<AppCompatTextView>(R.id.text_soft_action).setOnClickListener {
            callbacks?.uninstallCallback?.invoke(softData)
        }
    }
}
