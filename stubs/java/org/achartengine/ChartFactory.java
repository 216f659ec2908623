// Stand-in for AChartEngine (not served): makes the chart view, or an Intent for the chart screen.
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	/** types[i] ("Bar" 或 "Line") 对应第 i 个数据系列和渲染器 */
	public static ChartView getCombinedXYChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String[] types) {
		return new ChartView(context, dataset, renderer, types);
	}

	public static Intent getCombinedXYChartIntent(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String[] types, String activityTitle) {
		Intent intent = new Intent(context, ChartActivity.class);
		intent.putExtra(ChartActivity.DATASET, dataset);
		intent.putExtra(ChartActivity.RENDERER, renderer);
		intent.putExtra(ChartActivity.TYPES, types);
		intent.putExtra(ChartActivity.TITLE, activityTitle);
		return intent;
	}
}
