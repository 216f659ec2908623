// Stand-in for AChartEngine (not served): the point shapes of a line series.
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
