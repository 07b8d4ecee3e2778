package app.savedata

import com.telrovik.mmbc.grop.ui.savedata.SaveDataActivity
import n.n.v
import n.q.h

class SaveDataObserver<T>(private val activity: SaveDataActivity) : v {
    /**
     * Casts the delivered value and submits it as the adapter's new list; any other type throws
     * ClassCastException.
     */
    override fun a(p0: Any?) {
        val fileList = p0 as h
        SaveDataActivity.getAdapter(activity).submitList(fileList)
    }
}
