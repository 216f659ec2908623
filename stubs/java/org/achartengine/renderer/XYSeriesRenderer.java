// Stand-in for AChartEngine (not served): how one series is drawn, kept as it is set.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

import java.io.Serializable;

public class XYSeriesRenderer implements Serializable {
	/**
	 * The default colour here is opaque black, while AChartEngine's series renderers start out
	 * blue.
	 */
	public int color = 0xFF000000;
	public boolean displayChartValues;
	public float chartValuesTextSize = 10;
	public PointStyle pointStyle;
	public float lineWidth = 1;
	public boolean fillPoints;

	public void setColor(int color) {
		this.color = color;
	}

	public void setDisplayChartValues(boolean display) {
		this.displayChartValues = display;
	}

	public void setChartValuesTextSize(float size) {
		this.chartValuesTextSize = size;
	}

	public void setPointStyle(PointStyle style) {
		this.pointStyle = style;
	}

	public void setLineWidth(float width) {
		this.lineWidth = width;
	}

	public void setFillPoints(boolean fill) {
		this.fillPoints = fill;
	}
}
