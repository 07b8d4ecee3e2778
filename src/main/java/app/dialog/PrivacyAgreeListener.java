package app.dialog;

import android.view.View;
import android.widget.Toast;

public final class PrivacyAgreeListener implements View.OnClickListener {
   public final PrivacyDialog2 dialog;
   public PrivacyAgreeListener(PrivacyDialog2 dialog2){
     this.dialog = dialog2;
   }
   @Override
    public final void onClick(View v) {
        PrivacyDialog2 this_ = dialog;

       // Agreement counts only once the checkbox is ticked. Otherwise the dialog stays open and a
       // toast asks the user to tick it.
       if (this_.agreed) {
           this_.dismiss();
           PrivacyDialog2.PrivacyCallback callback2 = this_.callback;
           if (callback2 != null)
               callback2.onResult(true);
       } else {
           Toast.makeText(this_.getContext(), "请勾选按钮，确认已阅读并同意以上协议", Toast.LENGTH_SHORT).show();
       }
   }
}
