/*
 * Keeps one photo row's checkbox and the adapter's shared selection list in step: a checked box
 * adds the row's Recovery to items, and an unchecked one removes it.
 */
package app.scan.ui.adapter

import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatCheckBox
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.repo.db.file.Recovery

/**
 * 选中
 */
class PhotoItemCheckListener(
    val view: View,
    val adapter: PhotoRecoveryAdapter,
    val recovery: Recovery
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            val checkSelect = view.findViewById<AppCompatCheckBox>(R.id.check_select)
            checkSelect.isChecked = true
            // Each check adds one entry. Binding detaches this listener before it restores
            // isChecked, so restoring a row does not add it twice.
            adapter.items.add(recovery)
        } else {
            val checkSelect = view.findViewById<AppCompatCheckBox>(R.id.check_select)
            checkSelect.isChecked = false
            adapter.items.remove(recovery)
        }
    }
}
