// Stand-in for AChartEngine (not served): the screen that the chart Intent opens, showing one chart view.
package org.achartengine;

import android.app.Activity;
import android.os.Bundle;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartActivity extends Activity {
	static final String DATASET = "dataset", RENDERER = "renderer", TYPES = "types", TITLE = "title";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(TITLE));
		setContentView(new ChartView(this, (XYMultipleSeriesDataset) getIntent().getSerializableExtra(DATASET),
				(XYMultipleSeriesRenderer) getIntent().getSerializableExtra(RENDERER), getIntent().getStringArrayExtra(TYPES)));
	}
}
