/*
 * Click handler for the privacy dialog's agree button. Once the select row has set agreed, it
 * dismisses the dialog and reports true to any callback; otherwise it shows a short toast and
 * leaves the dialog open.
 */
package app.dialog;

import android.view.View;
import android.widget.Toast;

public final class PrivacyAgreeListener implements View.OnClickListener {
   public final PrivacyDialog2 dialog;
   public PrivacyAgreeListener(PrivacyDialog2 dialog){
     this.dialog = dialog;
   }
   @Override
    public final void onClick(View v) {
       if (dialog.agreed) {
           dialog.dismiss();
           PrivacyDialog2.PrivacyCallback callback = dialog.callback;
           if (callback != null)
               callback.onResult(true);
       } else {
           Toast.makeText(dialog.getContext(), "请勾选按钮，确认已阅读并同意以上协议", Toast.LENGTH_SHORT).show();
       }
   }
}
