/*
 * Part of a small working replacement for the AChartEngine time chart, which no package registry
 * serves; written from what GrafikActivity calls.
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/** The chart's settings and one renderer per series. */
public class XYMultipleSeriesRenderer {
	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	private int marginsColor;
	private int gridColor;
	private boolean showGrid;
	private boolean showLegend = true;
	private String chartTitle = "";
	private int axesColor;
	/**
	 * Zoom buttons, zooming, click selection and the selectable buffer are only stored and never
	 * read, so setting them changes nothing; in AChartEngine they show zoom buttons, allow zooming
	 * and select points by click.
	 */
	private boolean zoomButtonsVisible;
	private boolean zoomEnabled;
	private int xLabelsColor;
	private int yLabelsColor;
	private int xLabels = 5;
	private int yLabels = 5;
	private boolean clickEnabled;
	private int selectableBuffer;
	private float pointSize = 3;

	public void setMarginsColor(int color) { marginsColor = color; }
	public void setGridColor(int color) { gridColor = color; }
	public void setShowGrid(boolean show) { showGrid = show; }
	public void setShowLegend(boolean show) { showLegend = show; }
	public void setChartTitle(String title) { chartTitle = title; }
	public void setAxesColor(int color) { axesColor = color; }
	public void setZoomButtonsVisible(boolean visible) { zoomButtonsVisible = visible; }
	public void setZoomEnabled(boolean enabled) { zoomEnabled = enabled; }
	public void addSeriesRenderer(XYSeriesRenderer renderer) { renderers.add(renderer); }
	public void setXLabelsColor(int color) { xLabelsColor = color; }
	/** One y axis only, so the axis index is not used. */
	public void setYLabelsColor(int axis, int color) { yLabelsColor = color; }
	public void setXLabels(int count) { xLabels = count; }
	public void setYLabels(int count) { yLabels = count; }
	public void setClickEnabled(boolean enabled) { clickEnabled = enabled; }
	public void setSelectableBuffer(int buffer) { selectableBuffer = buffer; }
	public void setPointSize(float size) { pointSize = size; }

	public XYSeriesRenderer getSeriesRendererAt(int index) { return renderers.get(index); }
	public int getMarginsColor() { return marginsColor; }
	public int getGridColor() { return gridColor; }
	public boolean isShowGrid() { return showGrid; }
	public boolean isShowLegend() { return showLegend; }
	public String getChartTitle() { return chartTitle; }
	public int getAxesColor() { return axesColor; }
	public int getXLabelsColor() { return xLabelsColor; }
	public int getYLabelsColor() { return yLabelsColor; }
	public int getXLabels() { return xLabels; }
	public int getYLabels() { return yLabels; }
	public float getPointSize() { return pointSize; }
}
