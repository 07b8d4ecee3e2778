/*
 * Handles SoftActivity dialog buttons by kind: kind 0 finishes the activity, and kind 1 launches
 * this app's details screen in system settings as a new task.
 */
package com.telrovik.mmbc.grop.ui.soft;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class SoftActivityDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public SoftActivityDialogListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                ((SoftActivity) target).finish();
                return;
            case 1:
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Wrapping the activity's package name in a package URI is what targets this app
                // on the settings page.
                intent.setData(Uri.fromParts("package", ((SoftActivity) target).getPackageName(), null));
                ((SoftActivity) target).startActivity(intent);
                return;
            default:
                // Any unrecognised kind throws NullPointerException.
                throw null;
        }
    }
}
