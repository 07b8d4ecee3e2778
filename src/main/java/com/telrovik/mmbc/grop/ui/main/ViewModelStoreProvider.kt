/*
 * Wraps an activity as a function that returns its ViewModelStore, for use with ViewModelLazy.
 */
package com.telrovik.mmbc.grop.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
