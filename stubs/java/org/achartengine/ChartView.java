// Stand-in for AChartEngine (not served): keeps the dataset and renderer it was given and shows each series as a
// plain row of bars in its colour (no axes, labels or lines).
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint();

	public ChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String[] types) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public XYMultipleSeriesDataset getDataset() {
		return dataset;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = dataset.getSeriesCount();
		for (int s = 0; s < count; s++) {
			XYSeries series = dataset.getSeriesAt(s);
			paint.setColor(renderer.seriesRenderers.get(s).color);
			float slot = getWidth() / (float) Math.max(1, series.getItemCount());
			for (int i = 0; i < series.getItemCount(); i++) {
				float top = getHeight() * (1 - (float) (series.getY(i) / renderer.yAxisMax));
				float left = i * slot + s * slot / count;
				canvas.drawRect(left, top, left + slot / count - 2, getHeight(), paint);
			}
		}
	}
}
