/*
 * Plain holder for an inflated row; adapters look up its child views at bind time.
 */
package app.ui.picker.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
