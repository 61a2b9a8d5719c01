/*
 * Binds the RunningHistoryActivity view fields to views found by id in a source view, and clears
 * them again on unbind.
 */
package com.belnerel.sport.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnerel.sport.R;

public class RunningHistoryActivity_ViewBinding<T extends RunningHistoryActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup must find a view of the given type, or ButterKnife throws an exception naming the
   * field in its message.
   */
  public RunningHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecyclerView'", RecyclerView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    target.mAdd = Utils.findRequiredViewAsType(source, R.id.add, "field 'mAdd'", ImageView.class);
    target.mNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mNoData'", ImageView.class);
  }

  /**
   * Nulls every bound field so the views can be released. Calling it a second time throws, because
   * target is cleared at the end.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mBack = null;
    target.mTitleTxt = null;
    target.mAdd = null;
    target.mNoData = null;

    this.target = null;
  }
}
