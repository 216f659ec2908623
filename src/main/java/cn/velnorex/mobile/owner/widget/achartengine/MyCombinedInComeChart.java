/*
 * Builds an AChartEngine chart that draws the same income figures twice, as bars and as a line
 * over them, with one category per x label. Both public methods read only the first element of the
 * constructor's lists and build an identical renderer and dataset. getIntent hands them to
 * ChartFactory as an Intent for its chart activity, while getView returns a View to place in a
 * layout. Axis titles, ranges and colors go through setChartSettings from AbstractDemoChart.
 */
package cn.velnorex.mobile.owner.widget.achartengine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 收益柱状图与折线图组合图表
 */
public class MyCombinedInComeChart extends AbstractDemoChart {

    /**
     * Series names, shown in the legend: index 0 for the bar series, index 1 for the line series.
     */
    private String[] titles = new String[]{"柱状图", "折线图"};

    /**
     * Only element 0 is read; its length n sets the number of categories, and an empty list throws
     * on get(0).
     */
    private List<String[]> xValues;
    /**
     * Only element 0 is read; it needs at least n values, one per label in the same order, or the
     * series loops throw ArrayIndexOutOfBoundsException.
     */
    private List<double[]> yValues;
    /**
     * Top of the data, used to size the y axis (yMax + 0.5) and the pan and zoom limits (yMax +
     * 3).
     */
    private double yMax;

    public MyCombinedInComeChart(List<String[]> xValues, List<double[]> yValues, double yMax){
        this.xValues = xValues;
        this.yValues = yValues;
        this.yMax = yMax;
    }

    /**
     * Produces an Intent for ChartFactory's chart activity, with "MyCombinedInComeChart" passed as
     * the activity title; nothing is drawn until the caller starts it.
     */
    public Intent getIntent(Context context) {
        // 定义图表的渲染器（包含有标题，X轴标签等的设定）   
        XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
        // 图表标题的字体大小   
        mRenderer.setChartTitleTextSize(25);
        // 轴文字大小   
        mRenderer.setAxisTitleTextSize(25);
        //是否设置背景颜色   
        mRenderer.setApplyBackgroundColor(true);
        //设置背景颜色   
        mRenderer.setBackgroundColor(Color.GRAY);
        // 坐标轴刻度数值的大小   
        mRenderer.setLabelsTextSize(20F);
        //图例字体的大小   
        mRenderer.setLegendTextSize(20);

        // 折线的点的大小   
        mRenderer.setPointSize(5.5f);
        // 图表四周的空白大小，上左下右（数组）
        mRenderer.setMargins(new int[]{20, 30, 15, 20});
        // 设置标题、坐标轴范围和颜色
        setChartSettings(mRenderer, "", "近7天收益", "金额(合利币)", 0.5, xValues.get(0).length + 0.5, 0, yMax + 0.5, Color.LTGRAY, Color.LTGRAY);

        mRenderer.setShowGrid(true);//显示网格  
        mRenderer.setXLabelsAlign(Paint.Align.CENTER);//设置X轴上标注数字 居中
        mRenderer.setYLabelsAlign(Paint.Align.RIGHT);//设置Y轴上标注数字居右
        mRenderer.setZoomButtonsVisible(false);//不显示缩放按钮   

        // 限制平移和缩放的范围
        mRenderer.setPanLimits(new double[]{0, xValues.get(0).length + 0.5, 0, yMax + 3});
        // Pan and zoom share one box; with n = 7 and yMax = 100 it is x 0 to 7.5 and y 0 to 103, a
        // little wider than the visible 0.5 to 7.5 by 0 to 100.5.
        mRenderer.setZoomLimits(new double[]{0, xValues.get(0).length + 0.5, 0, yMax + 3});

        //柱子之间的间距   
        mRenderer.setBarSpacing(0.5);

        //添加X轴的文字标签 
        for (int i = 0; i < xValues.get(0).length; i++) {
            // toXYSeries puts the k-th value at x = k + 1, so a label at i + 1 sits under the i-th
            // bar; for n = 7 the labels fall at 1 to 7, centered in the 0.5 to 7.5 range.
            mRenderer.addXTextLabel(i + 1, xValues.get(0)[i]);
        }

        // 柱状图和折线图使用相同的数据   
        CategorySeries barSeries = new CategorySeries(titles[0]);
        // Loop bounds come from the label array, so extra y values are ignored and missing ones
        // throw.
        for (int i = 0; i < xValues.get(0).length; i++) {
            barSeries.add(xValues.get(0)[i], yValues.get(0)[i]);
        }
        CategorySeries lineSeries = new CategorySeries(titles[1]);
        for (int i = 0; i < xValues.get(0).length; i++) {
            lineSeries.add(xValues.get(0)[i], yValues.get(0)[i]);
        }

        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // Series index order matters: series 0 pairs with the first renderer added and types[0],
        // series 1 with the second and types[1].
        dataset.addSeries(barSeries.toXYSeries());
        dataset.addSeries(lineSeries.toXYSeries());


        // Warm orange-red bars with each value printed on top.
        XYSeriesRenderer barRenderer = new XYSeriesRenderer();
        barRenderer.setColor(Color.rgb(240, 87, 55));
        barRenderer.setDisplayChartValues(true);//显示柱上数值   
        barRenderer.setChartValuesTextSize(20f);
        //折线样式渲染器    
        XYSeriesRenderer lineRenderer = new XYSeriesRenderer();
        // Solid red thick line with filled circle markers, drawn over the bars.
        lineRenderer.setColor(Color.RED);
        lineRenderer.setPointStyle(PointStyle.CIRCLE);  //圆形点   
        lineRenderer.setLineWidth(5);//线宽   
        lineRenderer.setFillPoints(true);//设置为实心点
        //渲染 
        mRenderer.addSeriesRenderer(barRenderer);
        mRenderer.addSeriesRenderer(lineRenderer);
        // Chart type names matched by index to the dataset series, so swapping them swaps which
        // series is drawn as bars.
        String[] types = new String[]{"Bar", "Line"};
        return ChartFactory.getCombinedXYChartIntent(context, dataset, mRenderer, types, "MyCombinedInComeChart");
    }

    /**
     * Same chart setup as getIntent, but returns a View that can be embedded directly in an
     * existing layout, so no activity title is passed.
     */
    public View getView(Context context) {
        // 定义图表的渲染器（包含有标题，X轴标签等的设定）   
        XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
        // 图表标题的字体大小   
        mRenderer.setChartTitleTextSize(25);
        // 轴文字大小   
        mRenderer.setAxisTitleTextSize(25);
        //是否设置背景颜色   
        mRenderer.setApplyBackgroundColor(true);
        //设置背景颜色   
        mRenderer.setBackgroundColor(Color.GRAY);
        // 坐标轴刻度数值的大小   
        mRenderer.setLabelsTextSize(20);
        //图例字体的大小   
        mRenderer.setLegendTextSize(20);

        // 折线的点的大小   
        mRenderer.setPointSize(5.5f);
        // 图表四周的空白大小，上左下右（数组）
        mRenderer.setMargins(new int[]{20, 30, 15, 20});
        // 设置标题、坐标轴范围和颜色
        setChartSettings(mRenderer, "", "近7天收益", "金额（合利币）", 0.5, xValues.get(0).length + 0.5, 0, yMax + 0.5, Color.LTGRAY, Color.LTGRAY);

        mRenderer.setShowGrid(true);//显示网格  
        mRenderer.setXLabelsAlign(Paint.Align.CENTER);//设置X轴上标注数字 居中
        mRenderer.setYLabelsAlign(Paint.Align.RIGHT);//设置Y轴上标注数字居右
        mRenderer.setZoomButtonsVisible(false);//不显示缩放按钮   

        // 限制平移和缩放的范围
        mRenderer.setPanLimits(new double[]{0, xValues.get(0).length + 0.5, 0, yMax + 3});
        mRenderer.setZoomLimits(new double[]{0, xValues.get(0).length + 0.5, 0, yMax + 3});

        //柱子之间的间距   
        mRenderer.setBarSpacing(0.5);

        //添加X轴的文字标签 
        for (int i = 0; i < xValues.get(0).length; i++) {
            mRenderer.addXTextLabel(i + 1, xValues.get(0)[i]);
        }

        // 柱状图和折线图使用相同的数据   
        CategorySeries barSeries = new CategorySeries(titles[0]);
        for (int i = 0; i < xValues.get(0).length; i++) {
            barSeries.add(xValues.get(0)[i], yValues.get(0)[i]);
        }
        CategorySeries lineSeries = new CategorySeries(titles[1]);
        for (int i = 0; i < xValues.get(0).length; i++) {
            lineSeries.add(xValues.get(0)[i], yValues.get(0)[i]);
        }

        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(barSeries.toXYSeries());
        dataset.addSeries(lineSeries.toXYSeries());


        XYSeriesRenderer barRenderer = new XYSeriesRenderer();
        barRenderer.setColor(Color.rgb(240, 87, 55));
        barRenderer.setDisplayChartValues(true);//显示柱上数值   
        barRenderer.setChartValuesTextSize(20f);
        //折线样式渲染器    
        XYSeriesRenderer lineRenderer = new XYSeriesRenderer();
        lineRenderer.setColor(Color.RED);
        lineRenderer.setPointStyle(PointStyle.CIRCLE);  //圆形点   
        lineRenderer.setLineWidth(5);//线宽   
        lineRenderer.setFillPoints(true);//设置为实心点
        //渲染 
        mRenderer.addSeriesRenderer(barRenderer);
        mRenderer.addSeriesRenderer(lineRenderer);
        String[] types = new String[]{"Bar", "Line"};
        return ChartFactory.getCombinedXYChartView(context, dataset, mRenderer, types);
    }

}
