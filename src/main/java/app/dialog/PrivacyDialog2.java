/*
 * Non-cancellable privacy consent dialog. onCreate makes two parts of the privacy_content string
 * clickable and coloured, each opening a page in WebActivity. It wires the decline and agree
 * buttons to their listeners and lets a select row toggle the shared agreed flag.
 * PrivacyAgreeListener reads that flag, so agreeing needs the row to be tapped first, and the
 * public callback field receives the outcome.
 */
package app.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.telrovik.mmbc.droicatpad.R;
import com.telrovik.mmbc.grop.ui.about.web.WebActivity;

import androidx.appcompat.app.AppCompatDialog;

@SuppressWarnings("ALL")
public class PrivacyDialog2 extends AppCompatDialog {

    /**
     * Set by the caller before the buttons are used; if it is left null, the buttons still dismiss
     * the dialog but report nothing.
     */
    public PrivacyCallback callback;
    /**
     * Starts false each time the dialog is built, and each tap on the select row flips it.
     */
    public boolean agreed = false;

    public PrivacyDialog2(Context context) {
        super(context, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_privacy_dialog);

        //设置隐私条款
        AppCompatTextView handlerText = this.findViewById(R.id.text_privacy_content);
        String privacyContent = getContext().getString(R.string.privacy_content);
        // The first range runs from the last 《用 to just past the last 户协议》. If 户协议》 starts at
        // index 20, the end is 24, one beyond the closing bracket, because span ends are
        // exclusive.
        int clickStartProtocol1 = privacyContent.lastIndexOf("《用");
        int clickEndProtocol1 = privacyContent.lastIndexOf("户协议》") + 4;
        // The second range covers the last bracketed title in the text. A missing marker makes
        // lastIndexOf return -1, which gives a range that setSpan can reject.
        int clickStartProtocol2 = privacyContent.lastIndexOf("《");
        int clickEndProtocol2 = privacyContent.lastIndexOf("》") + 1;

        SpannableString logItText = new SpannableString(privacyContent);
        // Each range gets a ClickableSpan that opens its document in WebActivity, plus a separate
        // ForegroundColorSpan for the link colour.
        logItText.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        WebActivity.launch(
                                getContext(), "https://docs.qq.com/doc/EXAMPLEDOCID");
                    }
                },
                clickStartProtocol1,
                clickEndProtocol1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        logItText.setSpan(
                new ForegroundColorSpan(Color.parseColor("#30cfff")),
                clickStartProtocol1,
                clickEndProtocol1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        logItText.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        WebActivity.launch(
                                getContext(), "http://www.privacy.example/html/privacy/privacy_1003.html");
                    }
                },
                clickStartProtocol2,
                clickEndProtocol2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        logItText.setSpan(
                new ForegroundColorSpan(Color.parseColor("#30cfff")),
                clickStartProtocol2,
                clickEndProtocol2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (handlerText != null) {
            // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the
            // spans do not respond to taps.
            handlerText.setMovementMethod(LinkMovementMethod.getInstance());
            handlerText.setText(logItText);
        }

        //取消按钮
        MaterialButton cancelButton = this.findViewById(R.id.text_determine);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new PrivacyCancelListener(this));
        }
        //同意按钮
        MaterialButton agreeButton = this.findViewById(R.id.text_agree);
        if (agreeButton != null) {
            agreeButton.setOnClickListener(new PrivacyAgreeListener(this));
        }
        AppCompatTextView textContent1 = this.findViewById(R.id.text_privacy_content_1);
        if (textContent1 != null) {
            // Scrolling movement lets the second text block scroll inside the dialog when it
            // overflows.
            textContent1.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        LinearLayout selectButton = this.findViewById(R.id.ll_select);
        ImageView selectIcon = this.findViewById(R.id.iv_select);
        if (selectButton != null) {
            selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag flips even when selectIcon is missing; the icon and the agree
                    // button tint follow it only when the icon view exists.
                    boolean agreed_ = agreed;
                    agreed_ = !agreed_;
                    agreed = agreed_;
                    if (selectIcon != null) {
                        if (agreed_) {
                            selectIcon.setImageResource(R.drawable.icon_select);
                            if (agreeButton != null) {
                                agreeButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ff33b5e5")));
                            }
                        } else {
                            selectIcon.setImageResource(R.drawable.icon_no_select);
                            if (agreeButton != null) {
                                agreeButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffaaaaaa")));
                            }
                        }
                    }
                }

            });
        }
    }

    public interface PrivacyCallback {
        void onResult(boolean agreed);
    }
}
