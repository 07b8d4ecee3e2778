/*
 * Bare holder; adapters look up child views on itemView at each bind.
 */
package app.scan.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecoveryViewHolder(view: View) : RecyclerView.ViewHolder(view)
