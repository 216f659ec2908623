// Stand-in for AChartEngine (not served): a view that draws an XY chart of bars and lines and keeps the dataset it was given.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Map;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ChartView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final String[] types;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String[] types) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		this.types = types;
	}

	public XYMultipleSeriesDataset getDataset() {
		return dataset;
	}

	public XYMultipleSeriesRenderer getRenderer() {
		return renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		XYMultipleSeriesRenderer r = renderer;
		if (r.applyBackgroundColor) canvas.drawColor(r.backgroundColor);
		// margins: top, left, bottom, right
		float left = r.margins[1] + r.labelsTextSize * 2, top = r.margins[0] + r.chartTitleTextSize;
		float right = getWidth() - r.margins[3], bottom = getHeight() - r.margins[2] - r.labelsTextSize - r.axisTitleTextSize;
		if (right <= left || bottom <= top) return;
		paint.setStrokeWidth(1);
		paint.setColor(r.axesColor);
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);
		paint.setColor(r.labelsColor);
		paint.setTextSize(r.labelsTextSize);
		paint.setTextAlign(r.xLabelsAlign);
		for (Map.Entry<Double, String> label : r.xTextLabels.entrySet()) {
			float x = px(label.getKey(), left, right);
			canvas.drawText(label.getValue(), x, bottom + r.labelsTextSize, paint);
			if (r.showGrid) canvas.drawLine(x, top, x, bottom, paint);
		}
		paint.setTextAlign(r.yLabelsAlign);
		canvas.drawText(String.valueOf(r.yAxisMax), left - 2, top + r.labelsTextSize / 2, paint);
		canvas.drawText(String.valueOf(r.yAxisMin), left - 2, bottom, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(r.axisTitleTextSize);
		canvas.drawText(r.xTitle, (left + right) / 2, getHeight() - r.margins[2], paint);
		canvas.drawText(r.yTitle, left, top - 4, paint);
		paint.setTextSize(r.chartTitleTextSize);
		canvas.drawText(r.chartTitle, (left + right) / 2, r.margins[0], paint);
		float slot = (right - left) / (float) (r.xAxisMax - r.xAxisMin);
		float halfBar = (float) (slot / (1 + r.barSpacing)) / 2;
		for (int s = 0; s < dataset.getSeriesCount() && s < r.seriesRenderers.size(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer sr = r.seriesRenderers.get(s);
			boolean bar = types != null && s < types.length && "Bar".equals(types[s]);
			paint.setColor(sr.color);
			paint.setStrokeWidth(sr.lineWidth);
			paint.setStyle(sr.fillPoints || bar ? Paint.Style.FILL : Paint.Style.STROKE);
			float lastX = 0, lastY = 0;
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = px(series.getX(i), left, right);
				float y = bottom - (float) ((series.getY(i) - r.yAxisMin) / (r.yAxisMax - r.yAxisMin)) * (bottom - top);
				if (bar) {
					canvas.drawRect(x - halfBar, y, x + halfBar, bottom, paint);
				} else {
					if (i > 0) canvas.drawLine(lastX, lastY, x, y, paint);
					if (sr.pointStyle != null) canvas.drawCircle(x, y, r.pointSize, paint);
				}
				if (sr.displayChartValues) {
					paint.setTextSize(sr.chartValuesTextSize);
					canvas.drawText(String.valueOf(series.getY(i)), x, y - 4, paint);
				}
				lastX = x;
				lastY = y;
			}
		}
		paint.setStyle(Paint.Style.FILL);
	}

	private float px(double x, float left, float right) {
		return left + (float) ((x - renderer.xAxisMin) / (renderer.xAxisMax - renderer.xAxisMin)) * (right - left);
	}
}
