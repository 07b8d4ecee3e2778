/*
 * Ties a Dialog to a lifecycle owner: when the owner is destroyed the dialog is dismissed and the
 * observer removes itself, while pause only logs a warning.
 */
package com.telrovik.mmbc.grop.base

import android.app.Dialog

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import app.log.LogUtils

class DialogLifecycleObserver(val dialog: Dialog) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        LogUtils.logWarning("DialogLifecycleObserver", "onDestroy: dialog dismiss")
        dialog.dismiss()
        owner.lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        LogUtils.logWarning("DialogLifecycleObserver", "onPause: dialog dismiss")
    }
}
