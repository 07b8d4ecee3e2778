package app.scan.ui

import androidx.lifecycle.Observer
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.repo.db.file.Recovery
import com.telrovik.mmbc.grop.ui.scan.ScanActivity
import com.telrovik.mmbc.grop.ui.scan.view.ScanStateView
import androidx.paging.PagedList

class ScanResultObserver<T>(val activity: ScanActivity) : Observer<T> {
    override fun onChanged(t: T) {
        // The unchecked cast assumes each emitted value is a PagedList of Recovery; any other type throws
        // ClassCastException here.
        val result = t as PagedList<Recovery>
        activity.findViewById<ScanStateView>(R.id.view_scan_state).setCount(result.size)
        activity.adapter.submitList(result)
    }
}
