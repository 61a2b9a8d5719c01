/*
 * Wires its buttons only when showDialog runs, by looking them up in whatever content was set
 * before that call; views set later get no click handling. Clicks go to the OptionDialogListener,
 * which must then dismiss the dialog itself. Without a listener, both buttons just dismiss.
 */
package com.belnerel.sport.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belnerel.sport.R;

/**
 * A dialog over the content set by its caller. With layout_dialog it asks for the daily goal and
 * its confirm and cancel buttons call the listener. A content without those buttons (a plain
 * message) just shows.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

    public interface OptionDialogListener {
        void onConfirm();

        void onCancel();
    }

    private OptionDialogListener listener;

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setOptionDialogListener(OptionDialogListener listener) {
        this.listener = listener;
    }

    /** Joins the buttons of the content set so far, then shows the dialog. */
    public void showDialog() {
        // findViewById on a Dialog searches the content set with setContentView, so the content
        // must be set before this call.
        View confirm = findViewById(R.id.dialog_confirm);
        View cancel = findViewById(R.id.dialog_cancel);
        if (confirm != null) {
            confirm.setOnClickListener(this);
        }
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }
        show();
    }

    /** The goal typed in layout_dialog, trimmed; "" without such a field. */
    public String getSelectedValue() {
        // Cast to TextView, so the field may be any TextView subclass, such as an EditText.
        TextView aim = (TextView) findViewById(R.id.dialog_aim);
        return aim == null ? "" : aim.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id, so any other view given this listener is ignored.
        if (v.getId() == R.id.dialog_confirm) {
            if (listener != null) {
                listener.onConfirm();
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.dialog_cancel) {
            if (listener != null) {
                listener.onCancel();
            } else {
                dismiss();
            }
        }
    }
}
