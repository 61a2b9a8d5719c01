package com.belnerel.sport.view.chart;

import java.util.Iterator;
import java.util.List;

/**
 * Posted so it runs after layout. initPaints can then read the real size and rebuild the gradient
 * at that height.
 */
class MaxValueUpdater implements Runnable {
	
	final WXSportStatistics statistics;
	final List values;

	MaxValueUpdater(WXSportStatistics wxSportStatistics, List val) {
		this.statistics = wxSportStatistics;
		this.values = val;
	}

	@Override
	public void run() {
		Iterator iterator = values.iterator();
		while(iterator.hasNext()) {
			int intVal = ((Integer)iterator.next()).intValue();
			// maxValue only rises above 0, so values that are all zero or negative leave it at 0.
			if (intVal > statistics.maxValue)
				statistics.maxValue = intVal;
		}
		statistics.initPaints();
		statistics.invalidate();
	}

}
