package com.telrovik.mmbc.grop.ui.main

import androidx.activity.ComponentActivity
import n.n.j0

/**
 * Defers reading the store until invoked; ComponentActivity throws if it is read before attach.
 */
class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> j0 {
    override fun invoke(): j0 {
        return activity.viewModelStore
    }
}
