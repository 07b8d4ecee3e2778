/*
 * Pushes each emitted value into the activity's adapter as a paged list of DataSave rows. A value
 * that is not a PagedList makes the cast throw.
 */
package app.savedata

import com.telrovik.mmbc.grop.ui.savedata.SaveDataActivity
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.telrovik.mmbc.grop.repo.db.save.DataSave

class SaveDataObserver<T>(private val activity: SaveDataActivity) : Observer<T> {
    override fun onChanged(p0: T) {
        val fileList = p0 as PagedList<DataSave>
        SaveDataActivity.getAdapter(activity).submitList(fileList)
    }
}
