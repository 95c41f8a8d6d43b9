/*
 * Part of a small working replacement for the AChartEngine time chart, which no package registry
 * serves; written from what GrafikActivity calls.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Draws each series as a line through its points, x by date and y by value, scaled to the
 * view; an empty dataset draws the margins and the axes only.
 */
public class GraphicalView extends android.view.View {
	private static final double DAY = 24 * 60 * 60 * 1000;
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final SimpleDateFormat format;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String format) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		this.format = new SimpleDateFormat(format);
	}

	/**
	 * Only draws the chart: the view has no touch handling, so it cannot be panned or zoomed by
	 * hand as AChartEngine's view can, and the renderer's zoom and click settings have no effect
	 * here.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		float left = 70, top = 30, right = w - 40, bottom = h - 40;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(renderer.getMarginsColor());
		canvas.drawRect(0, 0, w, h, paint);
		paint.setTextSize(20);
		paint.setColor(renderer.getAxesColor());
		canvas.drawText(renderer.getChartTitle(), left, top - 8, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);

		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			TimeSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				minX = Math.min(minX, series.getX(i));
				maxX = Math.max(maxX, series.getX(i));
				minY = Math.min(minY, series.getY(i));
				maxY = Math.max(maxY, series.getY(i));
			}
		}
		if (minX > maxX)
			return;
		if (minX == maxX) {
			minX -= DAY;
			maxX += DAY;
		}
		if (minY == maxY) {
			minY -= 1;
			maxY += 1;
		}
		float sx = (float) ((right - left) / (maxX - minX));
		float sy = (float) ((bottom - top) / (maxY - minY));

		// x labels on midnights a whole number of days apart, each at its date's place; no more
		// than fit side by side
		int nx = Math.max(1, Math.min(renderer.getXLabels(), (int) ((right - left) / (paint.measureText("00-Mmm") + 10))));
		int ny = Math.max(1, Math.min(renderer.getYLabels(), (int) ((bottom - top) / 30)));
		int step = (int) Math.max(1, Math.ceil((maxX - minX) / DAY / nx));
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis((long) minX);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		if (day.getTimeInMillis() < minX)
			day.add(Calendar.DAY_OF_MONTH, 1);
		for (; day.getTimeInMillis() <= maxX; day.add(Calendar.DAY_OF_MONTH, step)) {
			float x = left + (float) (day.getTimeInMillis() - minX) * sx;
			gridLine(canvas, x, top, x, bottom);
			paint.setColor(renderer.getXLabelsColor());
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(format.format(day.getTime()), x, bottom + 25, paint);
			paint.setTextAlign(Paint.Align.LEFT);
		}
		for (int i = 0; i <= ny; i++) {
			float y = bottom - i * (bottom - top) / ny;
			gridLine(canvas, left, y, right, y);
			paint.setColor(renderer.getYLabelsColor());
			canvas.drawText(String.format("%.2f", minY + i * (maxY - minY) / ny), 2, y + 6, paint);
		}

		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			TimeSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer r = renderer.getSeriesRendererAt(s);
			Path line = new Path();
			paint.setColor(r.getColor());
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = left + (float) (series.getX(i) - minX) * sx;
				float y = bottom - (float) (series.getY(i) - minY) * sy;
				if (i == 0)
					line.moveTo(x, y);
				else
					line.lineTo(x, y);
				if (r.getPointStyle() != null) {
					paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
					paint.setStrokeWidth(r.getPointStrokeWidth());
					canvas.drawCircle(x, y, renderer.getPointSize(), paint);
				}
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(r.getLineWidth());
			canvas.drawPath(line, paint);
			// Each series title is written in its line colour at the chart's top right, one row
			// per series, while AChartEngine draws its legend below the chart.
			if (renderer.isShowLegend()) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawText(series.getTitle(), right - 120, top + 20 * (s + 1), paint);
			}
		}
	}

	private void gridLine(Canvas canvas, float x1, float y1, float x2, float y2) {
		if (renderer.isShowGrid()) {
			paint.setColor(renderer.getGridColor());
			paint.setStrokeWidth(1);
			canvas.drawLine(x1, y1, x2, y2, paint);
		}
	}
}
