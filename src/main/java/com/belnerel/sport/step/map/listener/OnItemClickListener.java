/*
 * Single-method callback, usable as a lambda, for an item tap.
 */
package com.belnerel.sport.step.map.listener;

import android.view.View;

/**
 * A tap on a list item at the given adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
