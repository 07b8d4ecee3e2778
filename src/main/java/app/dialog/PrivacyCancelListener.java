/*
 * Click handler for the privacy dialog's decline button: it dismisses the dialog and reports false
 * to its callback when one is set, whatever the agreed flag holds.
 */
package app.dialog;

import android.view.View;

public final class PrivacyCancelListener implements View.OnClickListener {
   public final PrivacyDialog2 dialog;
   public PrivacyCancelListener(PrivacyDialog2 dialog){
     this.dialog = dialog;
   }
   @Override
    public final void onClick(View v) {
       dialog.dismiss();
       PrivacyDialog2.PrivacyCallback callback = dialog.callback;
       if (callback != null)
           callback.onResult(false);
   }
}
