/*
 * Adapter whose rows get a "删除" action wired to deleteCallback and an install control, made
 * visible, wired to installCallback.
 */
package app.soft.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.telrovik.mmbc.droicatpad.R

class SoftDeleteAdapter : SoftAdapter() {

    override fun onBindViewHolder(holder: SoftViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.findViewById<AppCompatTextView>(R.id.text_soft_action).text = "删除"
        // Looks up items with the position from bind time when the click happens.
        // SoftUninstallAdapter instead captures the SoftData at bind.
        holder.itemView.findViewById<AppCompatTextView>(R.id.text_soft_action).setOnClickListener {
            val data = items[position]
            callbacks?.deleteCallback?.invoke(data)
        }

        // Made visible on each bind here; SoftUninstallAdapter leaves this view as the layout
        // defines it.
        holder.itemView.findViewById<AppCompatTextView>(R.id.text_soft_install).visibility = View.VISIBLE
        holder.itemView.findViewById<AppCompatTextView>(R.id.text_soft_install).setOnClickListener {
            val data = items[position]
            callbacks?.installCallback?.invoke(data)
        }
    }
}
