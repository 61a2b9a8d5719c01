/*
 * Binds the SettingActivity view fields, title, back, add, about, version, version row and version
 * number, to views found by id, and clears them on unbind.
 */
package com.belnerel.sport.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnerel.sport.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * Every field must resolve to a view of the stated type. A missing id or a wrong class makes
   * ButterKnife throw, with the field name in the message, so the layout must contain all seven
   * ids.
   */
  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mAdd = Utils.findRequiredViewAsType(source, R.id.add, "field 'mAdd'", ImageView.class);
    target.mAbout = Utils.findRequiredViewAsType(source, R.id.about, "field 'mAbout'", TextView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersion'", TextView.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.version_rl, "field 'mRelativeLayout'", RelativeLayout.class);
    target.mVersionNum = Utils.findRequiredViewAsType(source, R.id.version_num, "field 'mVersionNum'", TextView.class);
  }

  /**
   * Clears the same seven fields that the constructor set, so the activity no longer holds its
   * views.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTxt = null;
    target.mBack = null;
    target.mAdd = null;
    target.mAbout = null;
    target.mVersion = null;
    target.mRelativeLayout = null;
    target.mVersionNum = null;

    this.target = null;
  }
}
