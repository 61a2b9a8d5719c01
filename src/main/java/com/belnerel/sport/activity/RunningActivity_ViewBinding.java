/*
 * Binds fourteen views of the running screen's layout to fields of a RunningActivity and releases
 * them again. The constructor resolves each id under the given root with ButterKnife's
 * Utils.findRequiredViewAsType, which fails at bind time if a view is absent or of another type.
 * unbind nulls each field and then the stored target, so a repeated call is rejected.
 */
package com.belnerel.sport.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnerel.sport.R;

public class RunningActivity_ViewBinding<T extends RunningActivity> implements Unbinder {
  /**
   * Held only for unbind; it becomes null once bindings are cleared.
   */
  protected T target;

  public RunningActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name appears only in the failure message when the view cannot be bound.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    target.mDataOption = Utils.findRequiredViewAsType(source, R.id.data_option, "field 'mDataOption'", TextView.class);
    target.mDataTime = Utils.findRequiredViewAsType(source, R.id.data_time, "field 'mDataTime'", TextView.class);
    target.mDataHot = Utils.findRequiredViewAsType(source, R.id.data_hot, "field 'mDataHot'", TextView.class);
    target.mData = Utils.findRequiredViewAsType(source, R.id.data, "field 'mData'", LinearLayout.class);
    target.mDes = Utils.findRequiredViewAsType(source, R.id.des, "field 'mDes'", LinearLayout.class);
    target.mActivityRunning = Utils.findRequiredViewAsType(source, R.id.activity_running, "field 'mActivityRunning'", LinearLayout.class);
    target.mTotalDistance = Utils.findRequiredViewAsType(source, R.id.total_distance, "field 'mTotalDistance'", TextView.class);
    target.mStart = Utils.findRequiredViewAsType(source, R.id.start, "field 'mStart'", ImageView.class);
    target.mPause = Utils.findRequiredViewAsType(source, R.id.pause, "field 'mPause'", ImageView.class);
    target.mConn = Utils.findRequiredViewAsType(source, R.id.conn, "field 'mConn'", ImageView.class);
    target.mStop = Utils.findRequiredViewAsType(source, R.id.stop, "field 'mStop'", ImageView.class);
    // The title_running_history id is bound to mRunningHistory, so the history link in the title
    // bar needs that id in the layout.
    target.mRunningHistory = Utils.findRequiredViewAsType(source, R.id.title_running_history, "field 'mRunningHistory'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; the second call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mTitleTxt = null;
    target.mDataOption = null;
    target.mDataTime = null;
    target.mDataHot = null;
    target.mData = null;
    target.mDes = null;
    target.mActivityRunning = null;
    target.mTotalDistance = null;
    target.mStart = null;
    target.mPause = null;
    target.mConn = null;
    target.mStop = null;
    target.mRunningHistory = null;

    // Cleared last so any later unbind hits the check above.
    this.target = null;
  }
}
