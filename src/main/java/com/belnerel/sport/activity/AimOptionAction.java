/*
 * Turns the value picked in the aim dialog into the activity's aim label and saves it as an
 * integer preference; onConfirm updates the label, closes the dialog and saves, while onCancel
 * only closes the dialog.
 */
package com.belnerel.sport.activity;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.belnerel.sport.util.PreferenceUtil;
import com.belnerel.sport.view.CustomDialog;

class AimOptionAction implements CustomDialog.OptionDialogListener {
    final MainMenuListener menuListener;
    final CustomDialog dialog;

    AimOptionAction(MainMenuListener menuListener, CustomDialog dialog) {
        this.menuListener = menuListener;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        String aim = this.dialog.getSelectedValue();
        this.menuListener.activity.mspOption = new SpannableString(aim + "b");
        // The digits span [0, aim.length()) at 27 dip and the trailing "b" spans the last
        // character at 12 dip; for "30" the text "30b" gets 27 on [0,2) and 12 on [2,3).
        this.menuListener.activity.mspOption.setSpan(new AbsoluteSizeSpan(27, true), 0, aim.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.menuListener.activity.mspOption.setSpan(new AbsoluteSizeSpan(12, true), aim.length(), aim.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.menuListener.activity.mDataOption.setText(this.menuListener.activity.mspOption);
        this.dialog.dismiss();
        // Integer.parseInt throws on a value that is not a plain integer, and by then the label
        // has already changed and the dialog is already gone.
        PreferenceUtil.getPreferences(this.menuListener.activity, "OPTION").put("aims", Integer.parseInt(aim));
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }
}
