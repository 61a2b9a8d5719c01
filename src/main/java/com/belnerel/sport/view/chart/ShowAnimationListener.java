/*
 * Makes the chart visible as soon as its show animation starts, undoing the INVISIBLE set by
 * applyValues so the scale-in is seen. Repeat and end need no action.
 */
package com.belnerel.sport.view.chart;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
	
	final WXSportStatistics statistics;

	ShowAnimationListener(WXSportStatistics wxSportStatistics) {
		this.statistics = wxSportStatistics;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		statistics.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

}
