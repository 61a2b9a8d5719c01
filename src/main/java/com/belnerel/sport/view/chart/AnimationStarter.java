/*
 * Posted runnable that starts the chart's stored show animation on the chart view when it runs.
 */
package com.belnerel.sport.view.chart;

class AnimationStarter implements Runnable {
	
	final WXSportStatistics statistics;
	
	AnimationStarter(WXSportStatistics wxSportStatistics) {
		this.statistics = wxSportStatistics;
	}

	@Override
	public void run() {
		statistics.startAnimation(statistics.showAnimation);
	}

}
