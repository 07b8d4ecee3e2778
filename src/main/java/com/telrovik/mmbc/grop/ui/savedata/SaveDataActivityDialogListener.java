/*
 * Handles button clicks on SaveDataActivity's dialogs, chosen by kind. Kind 0 closes the activity.
 * Kind 1 opens the system app-details settings page for this app's own package, launched in a new
 * task.
 */
package com.telrovik.mmbc.grop.ui.savedata;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class SaveDataActivityDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Must be a SaveDataActivity, since it is cast on every click.
     */
    public final Object target;

    public SaveDataActivityDialogListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                ((SaveDataActivity) target).finish();
                return;
            case 1:
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Building a package URI from the activity's own package name is what makes the
                // settings page show this app.
                intent.setData(Uri.fromParts("package", ((SaveDataActivity) target).getPackageName(), null));
                ((SaveDataActivity) target).startActivity(intent);
                return;
            default:
                // Any kind other than 0 or 1 throws NullPointerException.
                throw null;
        }
    }
}
