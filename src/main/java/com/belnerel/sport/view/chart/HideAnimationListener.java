/*
 * Plays a role when the chart's hide animation ends: it leaves the chart invisible and hands the
 * values captured by setValue to applyValues. Start and repeat events need no action.
 */
package com.belnerel.sport.view.chart;

import android.view.View;
import android.view.animation.Animation;

import java.util.List;

class HideAnimationListener implements Animation.AnimationListener {
	
	final WXSportStatistics statistics;
	final List<Integer> values;
	final boolean animated;
	final boolean needAnimation;

	HideAnimationListener(WXSportStatistics wxSportStatistics, List<Integer> val,
			boolean isAnimated, boolean isNeedAnimation) {
		this.statistics =wxSportStatistics;
		this.values = val;
		this.animated = isAnimated;
		this.needAnimation = isNeedAnimation;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		statistics.setVisibility(View.INVISIBLE);
		// The 10 ms delay lets the show animation follow almost at once, unlike the 600 ms used
		// when no hide animation ran.
		statistics.applyValues(values, animated, needAnimation, 10);
	}

}
