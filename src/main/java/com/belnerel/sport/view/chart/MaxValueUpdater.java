/*
 * Runs later on the chart's message queue. It raises maxValue, which applyValues reset to 0, to
 * the largest entry of the new list, then rebuilds the paints at the view's current size and
 * redraws.
 */
package com.belnerel.sport.view.chart;

import java.util.Iterator;
import java.util.List;

class MaxValueUpdater implements Runnable {
	
	final WXSportStatistics statistics;
	final List<Integer> values;

	MaxValueUpdater(WXSportStatistics wxSportStatistics, List<Integer> val) {
		this.statistics = wxSportStatistics;
		this.values = val;
	}

	@Override
	public void run() {
		Iterator<Integer> iterator = values.iterator();
		while(iterator.hasNext()) {
			int intVal = iterator.next();
			if (intVal > statistics.maxValue)
				statistics.maxValue = intVal;
		}
		statistics.initPaints();
		statistics.invalidate();
	}

}
