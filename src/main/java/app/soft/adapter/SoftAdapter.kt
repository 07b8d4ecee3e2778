/*
 * Base RecyclerView adapter for software rows. It keeps the row data in items, inflates
 * layout_soft_item for each row and fills in the icon, name and size. Subclasses call super first
 * in onBindViewHolder, then set the action text and route clicks to the matching lambda in
 * callbacks. No notify calls are made here, so callers that change items must notify the adapter
 * themselves.
 */
package app.soft.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.ui.soft.model.SoftData

abstract class SoftAdapter : RecyclerView.Adapter<SoftViewHolder>() {

    /**
     * Read by getItemCount and by every bind; callers fill and change it directly.
     */
    val items: MutableList<SoftData> = mutableListOf()

    /**
     * Being inner, it is created from an adapter instance, as in adapter.ActionCallbacks(). A null
     * lambda, or a null callbacks field, makes the click do nothing.
     */
    inner class ActionCallbacks {
        var installCallback: ((SoftData) -> Unit)? = null
        var uninstallCallback: ((SoftData) -> Unit)? = null
        var deleteCallback: ((SoftData) -> Unit)? = null
    }

    var callbacks: ActionCallbacks? = null

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int): SoftViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_soft_item, parent, false)
        return SoftViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: SoftViewHolder, position: Int) {
        val data = items[position]
        holder.itemView.findViewById<AppCompatImageView>(R.id.image_soft_icon).setImageDrawable(data.icon)
        // A null or empty name or size empties the view, so a recycled row shows none of the
        // previous item's text.
        if (data.name?.isNotEmpty() == true) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.text_soft_name).text = data.name
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.text_soft_name).text = ""
        }
        if (data.size?.isNotEmpty() == true) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.text_soft_size).text = data.size
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.text_soft_size).text = ""
        }
    }
}
