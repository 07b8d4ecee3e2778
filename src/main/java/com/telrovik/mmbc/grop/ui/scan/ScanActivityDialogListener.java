/*
 * Handles ScanActivity dialog buttons by kind: kind 0 finishes the activity, and kind 1 sends the
 * user to this app's details page in system settings, launched as a new task.
 */
package com.telrovik.mmbc.grop.ui.scan;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class ScanActivityDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ScanActivityDialogListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                ((ScanActivity) target).finish();
                return;
            case 1:
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package URI built from the activity's package name decides which app the
                // settings page shows.
                intent.setData(Uri.fromParts("package", ((ScanActivity) target).getPackageName(), null));
                ((ScanActivity) target).startActivity(intent);
                return;
            default:
                // Kinds other than 0 and 1 throw NullPointerException.
                throw null;
        }
    }
}
