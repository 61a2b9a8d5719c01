/*
 * Connects HistoryActivity's seven view fields to the views with matching ids under a source view,
 * and clears them again on unbind. Each lookup names its field so that a missing view, or one of
 * the wrong type, produces an error saying which field failed.
 */
package com.belnerel.sport.activity;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnerel.sport.R;
import com.belnerel.sport.view.calendar.view.MonthPager;

public class HistoryActivity_ViewBinding<T extends HistoryActivity> implements Unbinder {
  protected T target;

  /**
   * Assigns each field directly, so the target's fields must not be private.
   */
  public HistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mActivityHistory = Utils.findRequiredViewAsType(source, R.id.activity_history, "field 'mActivityHistory'", RelativeLayout.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'mCalendarView'", MonthPager.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", CoordinatorLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    target.mAdd = Utils.findRequiredViewAsType(source, R.id.add, "field 'mAdd'", ImageView.class);
  }

  /**
   * Nulls every bound field and drops the target. A second call finds target null and throws
   * instead of clearing again.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActivityHistory = null;
    target.mCalendarView = null;
    target.mList = null;
    target.mContent = null;
    target.mBack = null;
    target.mTitleTxt = null;
    target.mAdd = null;

    this.target = null;
  }
}
