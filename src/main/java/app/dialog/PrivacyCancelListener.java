package app.dialog;

import android.view.View;

public final class PrivacyCancelListener implements View.OnClickListener {
   public final PrivacyDialog2 dialog;
   public PrivacyCancelListener(PrivacyDialog2 dialog2){
     this.dialog = dialog2;
   }
   @Override
    public final void onClick(View v) {
       PrivacyDialog2 this_ = dialog;

       // Dismiss first, then report false. With no callback set, the refusal goes nowhere.
       this_.dismiss();
       PrivacyDialog2.PrivacyCallback callback = this_.callback;
       if (callback != null)
           (callback).onResult(false);
   }
}
