/*
 * Click handler for the permission dialog's allow button: it closes the dialog, then reports true
 * to the dialog's callback if one is set.
 */
package app.dialog;

import android.view.View;

public final class PermissionAllowListener implements View.OnClickListener {
   public final PermissionDialog dialog;
   public PermissionAllowListener(PermissionDialog dialog){
     this.dialog = dialog;
   }
   @Override
    public final void onClick(View v) {
          dialog.dismiss();
          PermissionDialog.PermissionCallback callback = dialog.callback;
          if (callback != null)
              callback.onResult(true);
    }
}
