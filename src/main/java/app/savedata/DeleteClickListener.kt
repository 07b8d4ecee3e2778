/*
 * Handles the delete button. With nothing selected in the activity's adapter, it toasts 未选中.
 * Otherwise it runs the interstitial check, then asks the view model to delete the selected items.
 */
package app.savedata

import android.view.View
import android.widget.Toast
import com.telrovik.mmbc.grop.ui.savedata.SaveDataActivity

class DeleteClickListener(private val activity: SaveDataActivity) : View.OnClickListener {
    override fun onClick(p0: View?) {
        if (SaveDataActivity.getAdapter(activity).getSelectedItems().isEmpty()) {
            Toast.makeText(activity, "未选中", Toast.LENGTH_SHORT).show()
        } else {
            activity.adManager.checkInterstitial()
            activity.viewModel.deleteFile(SaveDataActivity.getAdapter(activity).getSelectedItems())
        }
    }
}
