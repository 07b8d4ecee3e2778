/*
 * A plain holder; the adapters look up row views through itemView on each bind.
 */
package app.scan.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecoveryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

}
