/*
 * Click handler for the permission dialog's cancel button: it closes the dialog, then reports
 * false to the dialog's callback if one is set.
 */
package app.dialog;

import android.view.View;

public final class PermissionCancelListener implements View.OnClickListener {
   public final PermissionDialog dialog;
   public PermissionCancelListener(PermissionDialog dialog){
     this.dialog = dialog;
   }
   @Override
    public final void onClick(View v) {
       dialog.dismiss();
       PermissionDialog.PermissionCallback callback = dialog.callback;
       if (callback != null)
           callback.onResult(false);
   }
}
