/*
 * Plain holder for an inflated row; adapters look up its child views through itemView on each
 * bind.
 */
package app.soft.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SoftViewHolder(view: View) : RecyclerView.ViewHolder(view)
