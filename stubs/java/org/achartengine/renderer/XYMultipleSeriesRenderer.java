// Stand-in for AChartEngine (not served): the settings of a whole chart, kept as they are set (the chart view reads the colours and the y range).
package org.achartengine.renderer;

import android.graphics.Paint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XYMultipleSeriesRenderer implements Serializable {
	public String chartTitle = "", xTitle = "", yTitle = "";
	public float chartTitleTextSize = 15, axisTitleTextSize = 12, labelsTextSize = 10, legendTextSize = 12, pointSize = 3;
	public boolean applyBackgroundColor, showGrid, zoomButtonsVisible = true;
	public int backgroundColor = 0xFF000000, axesColor = 0xFF808080, labelsColor = 0xFF808080;
	public int[] margins = {20, 30, 10, 20};
	/**
	 * If these are not set, the range stays 0 to 1, and ChartView scales its bars against
	 * yAxisMax. AChartEngine instead works out an unset range from the data.
	 */
	public double xAxisMin, xAxisMax = 1, yAxisMin, yAxisMax = 1, barSpacing;
	public double[] panLimits, zoomLimits;
	public Paint.Align xLabelsAlign = Paint.Align.CENTER, yLabelsAlign = Paint.Align.CENTER;
	public final Map<Double, String> xTextLabels = new LinkedHashMap<Double, String>();
	public final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();

	public void setChartTitle(String title) { chartTitle = title; }
	public void setXTitle(String title) { xTitle = title; }
	public void setYTitle(String title) { yTitle = title; }
	public void setChartTitleTextSize(float size) { chartTitleTextSize = size; }
	public void setAxisTitleTextSize(float size) { axisTitleTextSize = size; }
	public void setLabelsTextSize(float size) { labelsTextSize = size; }
	public void setLegendTextSize(float size) { legendTextSize = size; }
	public void setPointSize(float size) { pointSize = size; }
	public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }
	public void setBackgroundColor(int color) { backgroundColor = color; }
	public void setMargins(int[] m) { margins = m; }
	public void setXAxisMin(double v) { xAxisMin = v; }
	public void setXAxisMax(double v) { xAxisMax = v; }
	public void setYAxisMin(double v) { yAxisMin = v; }
	public void setYAxisMax(double v) { yAxisMax = v; }
	public void setAxesColor(int color) { axesColor = color; }
	public void setLabelsColor(int color) { labelsColor = color; }
	public void setShowGrid(boolean show) { showGrid = show; }
	public void setXLabelsAlign(Paint.Align align) { xLabelsAlign = align; }
	public void setYLabelsAlign(Paint.Align align) { yLabelsAlign = align; }
	public void setZoomButtonsVisible(boolean visible) { zoomButtonsVisible = visible; }
	public void setPanLimits(double[] limits) { panLimits = limits; }
	public void setZoomLimits(double[] limits) { zoomLimits = limits; }
	public void setBarSpacing(double spacing) { barSpacing = spacing; }
	public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
	public void addSeriesRenderer(XYSeriesRenderer r) { seriesRenderers.add(r); }
}
