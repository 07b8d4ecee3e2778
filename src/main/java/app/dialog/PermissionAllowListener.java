package app.dialog;

import android.view.View;

public final class PermissionAllowListener implements View.OnClickListener {
   public final PermissionDialog dialog;
   public PermissionAllowListener(PermissionDialog dialog2){
     this.dialog = dialog2;
   }
   @Override
    public final void onClick(View v) {
        PermissionDialog this_ = dialog;

          // The dialog is dismissed before true is reported. With no callback set, the result is
          // dropped.
          this_.dismiss();
          PermissionDialog.PermissionCallback callback2 = (this_).callback;
          if (callback2 != null)
              (callback2).onResult(true);
    }
}
