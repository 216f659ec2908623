/*
 * Base for charts, giving subclasses one call that sets a renderer's titles, axis ranges, and axis
 * and label colours.
 */
package cn.velnorex.mobile.owner.widget.achartengine;

import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * 图表的公共设置
 */
public abstract class AbstractDemoChart {

	/**
	 * 设置标题、坐标轴范围和颜色
	 */
	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle,
			double xMin, double xMax, double yMin, double yMax, int axesColor, int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		// Explicit limits set the visible range, e.g. xMin 0 and xMax 12 show the span from 0 to
		// 12.
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}
}
