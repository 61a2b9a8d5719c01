/*
 * Reacts to the sector menu on the main screen. Opening and closing the menu toggle a dash
 * overlay, swap the main button icon and run alpha animations on the history and run views.
 * Choosing a goal either opens a dialog for a custom value or applies one of three fixed step
 * goals. A fixed goal is shown with large digits and a small trailing "b", and is saved to
 * preferences.
 */
package com.belnerel.sport.activity;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.belnerel.sport.R;
import com.belnerel.sport.util.PreferenceUtil;
import com.belnerel.sport.view.CustomDialog;
import com.belnerel.sport.view.menu.MenuListener;

class MainMenuListener implements MenuListener {

    final MainActivity activity;

    MainMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the overlay and passes the alpha sequence 1, 0.5, 0 to setAlphAnim for both views.
     * onMenuClosed passes the reverse sequence.
     */
    @Override
    public void onMenuOpened() {
        activity.mDash.setVisibility(View.VISIBLE);
        activity.mSectorMenuButton.setMainButtonImg(R.drawable.close);
        activity.setAlphAnim(activity.mHistory, 1f, 0.5f, 0f);
        activity.setAlphAnim(activity.mRun, 1f, 0.5f, 0f);
    }

    @Override
    public void onMenuClosed() {
        activity.mDash.setVisibility(View.GONE);
        activity.mSectorMenuButton.setMainButtonImg(R.drawable.more);
        activity.setAlphAnim(activity.mHistory, 0f, 0.5f, 1f);
        activity.setAlphAnim(activity.mRun, 0f, 0.5f, 1f);
    }

    /**
     * Option 1 opens a dialog whose AimOptionAction, given this listener and the dialog, handles
     * the custom choice. Options 2 to 4 apply 16000, 12000 and 8000. Any other value does nothing.
     */
    @Override
    public void onAimSelected(int option) {
        switch (option) {
            case 1:
                CustomDialog aimDialog = new CustomDialog(activity, R.style.myDialogTheme);
                aimDialog.setContentView(R.layout.layout_dialog);
                aimDialog.setOptionDialogListener(new AimOptionAction(this,aimDialog));
                aimDialog.showDialog();
                break;
            case 2:
                int aimOption2 = 16000;
                // The first span covers only the digits at 27 dip and the second covers only the
                // trailing "b" at 12 dip. For 16000 the text is "16000b", the digits are 0 to 5
                // and "b" is 5 to 6.
                activity.mspOption = new SpannableString(aimOption2 + "b");
                activity.mspOption.setSpan(new AbsoluteSizeSpan(27, true), 0, String.valueOf(aimOption2).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//对第一个字体修饰
                activity.mspOption.setSpan(new AbsoluteSizeSpan(12, true), String.valueOf(aimOption2).length(), String.valueOf(aimOption2).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                activity.mDataOption.setText(activity.mspOption);
                // Persisting under "aims" in the "OPTION" preferences keeps the goal past this
                // screen, separate from the displayed text.
                PreferenceUtil.getPreferences(activity, "OPTION").put("aims", aimOption2);
                break;
            case 3:
                // Same steps as option 2 with a goal of 12000, giving digits 0 to 5 and "b" at 5
                // to 6.
                int aimOption3 = 12000;
                activity.mspOption = new SpannableString(aimOption3 + "b");
                activity.mspOption.setSpan(new AbsoluteSizeSpan(27, true), 0, String.valueOf(aimOption3).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//对第一个字体修饰
                activity.mspOption.setSpan(new AbsoluteSizeSpan(12, true), String.valueOf(aimOption3).length(), String.valueOf(aimOption3).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                activity.mDataOption.setText(activity.mspOption);
                PreferenceUtil.getPreferences(activity, "OPTION").put("aims", aimOption3);
                break;
            case 4:
                // Same steps with 8000, which has four digits, so the large span is 0 to 4 and "b"
                // is 4 to 5.
                int aimOption4 = 8000;
                activity.mspOption = new SpannableString(aimOption4 + "b");
                activity.mspOption.setSpan(new AbsoluteSizeSpan(27, true), 0, String.valueOf(aimOption4).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//对第一个字体修饰
                activity.mspOption.setSpan(new AbsoluteSizeSpan(12, true), String.valueOf(aimOption4).length(), String.valueOf(aimOption4).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                activity.mDataOption.setText(activity.mspOption);
                PreferenceUtil.getPreferences(activity, "OPTION").put("aims", aimOption4);
                break;
        }
    }
}
