/*
 * Binds thirteen views of the main screen's layout to fields of a MainActivity and later releases
 * them. The constructor looks up each id under the given root view with ButterKnife's
 * Utils.findRequiredViewAsType, which fails at bind time when a view is absent or of another type.
 * unbind nulls each of those fields and then the stored target, so the activity no longer holds
 * the views and a second unbind is rejected.
 */
package com.belnerel.sport.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnerel.sport.R;
import com.belnerel.sport.view.CircleProgressbar;
import com.belnerel.sport.view.menu.SectorMenuButton;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Held only so unbind can reach the activity's fields; it becomes null after the first unbind.
   */
  protected T target;

  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used only in the failure message when the id is not found or has
    // the wrong type.
    target.mData = Utils.findRequiredViewAsType(source, R.id.data, "field 'mData'", LinearLayout.class);
    target.mDes = Utils.findRequiredViewAsType(source, R.id.des, "field 'mDes'", LinearLayout.class);
    target.mHistory = Utils.findRequiredViewAsType(source, R.id.history, "field 'mHistory'", ImageView.class);
    target.mRun = Utils.findRequiredViewAsType(source, R.id.run, "field 'mRun'", ImageView.class);
    target.mHomeImg = Utils.findRequiredViewAsType(source, R.id.home_img, "field 'mHomeImg'", LinearLayout.class);
    target.mActivityBase = Utils.findRequiredViewAsType(source, R.id.activity_base, "field 'mActivityBase'", RelativeLayout.class);
    target.mSetting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'mSetting'", ImageView.class);
    target.mCircleProgressbar = Utils.findRequiredViewAsType(source, R.id.circleProgressbar, "field 'mCircleProgressbar'", CircleProgressbar.class);
    target.mDataOption = Utils.findRequiredViewAsType(source, R.id.data_option, "field 'mDataOption'", TextView.class);
    target.mDataDistance = Utils.findRequiredViewAsType(source, R.id.data_distance, "field 'mDataDistance'", TextView.class);
    target.mDataHot = Utils.findRequiredViewAsType(source, R.id.data_hot, "field 'mDataHot'", TextView.class);
    target.mDash = Utils.findRequiredViewAsType(source, R.id.dash, "field 'mDash'", ImageView.class);
    // The id bottom_sector_menu does not match the field's name, so a layout change must keep this
    // id for the binding to succeed.
    target.mSectorMenuButton = Utils.findRequiredViewAsType(source, R.id.bottom_sector_menu, "field 'mSectorMenuButton'", SectorMenuButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mData = null;
    target.mDes = null;
    target.mHistory = null;
    target.mRun = null;
    target.mHomeImg = null;
    target.mActivityBase = null;
    target.mSetting = null;
    target.mCircleProgressbar = null;
    target.mDataOption = null;
    target.mDataDistance = null;
    target.mDataHot = null;
    target.mDash = null;
    target.mSectorMenuButton = null;

    // Dropping the reference last makes any later unbind hit the check above.
    this.target = null;
  }
}
