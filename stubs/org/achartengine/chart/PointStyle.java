/*
 * Part of a small working replacement for the AChartEngine time chart, which no package registry
 * serves; written from what GrafikActivity calls.
 */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
