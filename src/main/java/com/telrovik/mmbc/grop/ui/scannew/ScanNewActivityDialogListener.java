/*
 * Handles ScanNewActivity dialog buttons by kind: kind 0 closes the activity, and kind 1 opens the
 * system settings page for this app's details in a new task.
 */
package com.telrovik.mmbc.grop.ui.scannew;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class ScanNewActivityDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ScanNewActivityDialogListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                ((ScanNewActivity) target).finish();
                return;
            case 1:
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The URI is built from the activity's own package name, so settings opens on this
                // app and not another.
                intent.setData(Uri.fromParts("package", ((ScanNewActivity) target).getPackageName(), null));
                ((ScanNewActivity) target).startActivity(intent);
                return;
            default:
                // A kind other than 0 or 1 throws NullPointerException.
                throw null;
        }
    }
}
