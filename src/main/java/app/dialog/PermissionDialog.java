/*
 * Non-cancellable dialog that asks for a permission. The constructor picks the title and message
 * strings from permissionType, and onCreate shows them in the layout and wires the cancel and
 * allow buttons. The public callback field receives false or true when one of them is clicked.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.telrovik.mmbc.droicatpad.R;

import androidx.appcompat.app.AppCompatDialog;

@SuppressWarnings("ALL")
public class PermissionDialog extends AppCompatDialog {

    public PermissionCallback callback;
    public String title = "";
    public String message = "";

    public PermissionDialog(Context context, int permissionType) {
        super(context, 0);

        // Only 1 selects the read-phone strings; every other value, including 0 or a negative
        // number, selects the write/record strings.
        if (permissionType == 1) {
            title = getContext().getString(R.string.permission_read_phone);
            message = getContext().getString(R.string.permission_read_phone_content);
        } else {
            title = getContext().getString(R.string.permission_write_record);
            message = getContext().getString(R.string.permission_write_record_content);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps can't close the dialog, so the user can close it only
        // through the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_request_permission_dialog);

        AppCompatTextView subTitleText = this.findViewById(R.id.text_permission_subtitle);
        subTitleText.setText(title);

        AppCompatTextView contentText = this.findViewById(R.id.text_permission_content);
        contentText.setText(message);


        View cancelButton = this.findViewById(R.id.text_cancel);
        cancelButton.setOnClickListener(new PermissionCancelListener(this));

        View allowButton = this.findViewById(R.id.text_allow);
        allowButton.setOnClickListener(new PermissionAllowListener(this));

    }

    public interface PermissionCallback {
        void onResult(boolean allow);
    }
}
