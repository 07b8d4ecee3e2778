/*
 * Supplies a new ViewModelFactory on each invocation, for use with viewModels lookups.
 */
package com.telrovik.mmbc.grop.ui.savedata

import app.util.ViewModelFactory

object ConfigFactory    : Function0<ViewModelFactory> {
    override fun invoke () = ViewModelFactory()
}
