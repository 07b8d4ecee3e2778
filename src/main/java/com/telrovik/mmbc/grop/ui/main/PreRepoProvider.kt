/*
 * Returns the shared UserSettings repository. MainActivity uses this object as its lazy
 * initializer.
 */
package com.telrovik.mmbc.grop.ui.main

import app.data.RepositoryManager
import app.stats.UserSettings

object PreRepoProvider : () -> UserSettings {
    override fun invoke(): UserSettings {
        return RepositoryManager.getInstance().getRepository(UserSettings::class.java)
    }
}
