package app.scan.ui

import androidx.lifecycle.Observer
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.repo.db.file.Recovery
import com.telrovik.mmbc.grop.ui.scan.ScanActivity
import com.telrovik.mmbc.grop.ui.scan.view.ScanStateView
import n.q.h

class ScanResultObserver<T>(val activity: ScanActivity) : Observer<T> {
    override fun onChanged(t: T) {
        // The unchecked cast assumes each emitted value is an h of Recovery; any other type throws
        // ClassCastException here.
        val result = t as h<Recovery>
        activity.findViewById<ScanStateView>(R.id.view_scan_state).setCount(result.size)
        activity.adapter.q(result)
    }
}
