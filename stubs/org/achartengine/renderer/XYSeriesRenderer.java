/*
 * Part of a small working replacement for the AChartEngine time chart, which no package registry
 * serves; written from what GrafikActivity calls.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/** How one series is drawn. */
public class XYSeriesRenderer {
	private int color;
	private float pointStrokeWidth = 1;
	private PointStyle pointStyle;
	private boolean fillPoints;
	private float lineWidth = 1;
	private boolean displayChartValues;

	public void setColor(int color) { this.color = color; }
	public void setPointStrokeWidth(float width) { pointStrokeWidth = width; }
	public void setPointStyle(PointStyle style) { pointStyle = style; }
	public void setFillPoints(boolean fill) { fillPoints = fill; }
	public void setLineWidth(float width) { lineWidth = width; }
	public void setDisplayChartValues(boolean display) { displayChartValues = display; }

	public int getColor() { return color; }
	public float getPointStrokeWidth() { return pointStrokeWidth; }
	public PointStyle getPointStyle() { return pointStyle; }
	public boolean isFillPoints() { return fillPoints; }
	public float getLineWidth() { return lineWidth; }
}
