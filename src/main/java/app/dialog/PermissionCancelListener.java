package app.dialog;

import android.view.View;

public final class PermissionCancelListener implements View.OnClickListener {
   public final PermissionDialog dialog;
   public PermissionCancelListener(PermissionDialog dialog2){
     this.dialog = dialog2;
   }
   @Override
    public final void onClick(View v) {
       PermissionDialog this_ = dialog;

       // Dismiss first, then report false. A null callback means no one receives the refusal.
       this_.dismiss();
       PermissionDialog.PermissionCallback callback1 = (this_).callback;
       if (callback1 != null)
           (callback1).onResult(false);
   }
}
