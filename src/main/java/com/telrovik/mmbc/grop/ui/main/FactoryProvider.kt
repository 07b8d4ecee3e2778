/*
 * A function object that builds a new ViewModelFactory on every call.
 */
package com.telrovik.mmbc.grop.ui.main

import app.util.ViewModelFactory

object FactoryProvider : () -> ViewModelFactory {
    override fun invoke(): ViewModelFactory {
        return ViewModelFactory()
    }
}
