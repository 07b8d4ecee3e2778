package com.telrovik.mmbc.grop.ui.main

import androidx.activity.ComponentActivity
import n.n.f0

/**
 * Defers reading the activity's default factory until invoked, since it is unavailable before the
 * activity is attached.
 */
class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> f0 {
    override fun invoke(): f0 {
        return activity.defaultViewModelProviderFactory
    }
}
