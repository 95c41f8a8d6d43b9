/*
 * Shows a yearly line chart of weight, growth or temperature readings, one tab per measure, with
 * buttons to step the year back and forward. On creation and on each year change, getData opens
 * the database, reads the preferred units from the option table, loads that year's userdefault
 * rows ordered by date, converts each reading to the preferred unit and builds three TimeSeries.
 * It then draws the weight series, while tab clicks redraw from the stored series without querying
 * again. The radio field remembers which tab is shown, so a second click on the active tab does
 * nothing.
 */
package com.talvavio;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.service.SQLHelper;
import com.service.TrackedActivity;
import com.calrodex.womancalendar.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GrafikActivity extends TrackedActivity implements View.OnClickListener {

	LinearLayout llChartContainer;
	GraphicalView ChartMain;
	Cursor c;
	
	/**
	 * Built anew by each getData call for the displayed year; tab clicks hand one of them to
	 * configChart.
	 */
	TimeSeries seriesVes,seriesRost,seriesTemper;
	XYSeriesRenderer Renderer;
	XYMultipleSeriesDataset dataset;
	XYMultipleSeriesRenderer multiRenderer;

	Button TabVes,TabRost,TabTemper;
	Button NextY,PrevY;
	TextView Year;
	/**
	 * Which tab is shown: 1 weight, 2 growth, 3 temperature.
	 */
	int radio=1;
	boolean activButV=true, activButR=false,activButT=false;
	/**
	 * Calendar year being charted; getData filters rows by it and builds each point's date from
	 * it.
	 */
	int ActualYear;
	/**
	 * Each value list runs parallel to the date list of the same measure, so index i of ves pairs
	 * with index i of dateVes.
	 */
	ArrayList<Double> ves;
	ArrayList<Double> rost;
	ArrayList<Double> temp;

	ArrayList<Date> dateVes;
	ArrayList<Date> dateRost;
	ArrayList<Date> dateTemp;
	SQLHelper sql;
	SQLiteDatabase db;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Removing the title bar
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_grafik);
			initComponents();
		}
		
	
		private void initComponents() {
			TabVes = (Button) findViewById(R.id.ButTabItem1);
			TabRost = (Button) findViewById(R.id.ButTabItem2);
			TabTemper = (Button) findViewById(R.id.ButTabItem3);
			TabVes.setOnClickListener(this);
			TabRost.setOnClickListener(this);
			TabTemper.setOnClickListener(this);
			
			ImageButton ibBack = (ImageButton) findViewById(R.id.btn_back);
			ibBack.setOnClickListener(oclBack);
			
			
			PrevY =(Button) findViewById (R.id.PrevYear);
			NextY =(Button) findViewById (R.id.NextYear);
			PrevY.setOnClickListener(this);
			NextY.setOnClickListener(this);
			Year = (TextView)findViewById(R.id.TextViewYear);
			llChartContainer = (LinearLayout) findViewById(R.id.llChartContainer);
			Date dat = new Date();
			// Date.getYear returns the year minus 1900, so 1900 is added back.
			ActualYear=dat.getYear()+1900;
			Year.setText(String.valueOf(ActualYear));
			// Loads the current year and draws the weight chart, matching the weight tab being the
			// default.
			getData();
		}
		
	
	    protected void dbOpen(){
	        // Closing first releases any cursor, database and helper left from an earlier load
	        // before a new helper is made.
	        dbClose();        
	        sql = new SQLHelper(this);
	        db = sql.getWritableDatabase();
	    }
	    
	    protected void dbClose(){
	        if (c != null)c.close();
	        if (db != null)db.close();        
	        if (sql != null)sql.close();        
	    }
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.NextYear:
				// getData always redraws the weight series, so the tab state is reset to weight to
				// match what is shown.
				ActualYear++;
				getData();
				Year.setText(String.valueOf(ActualYear));
				activButV = true;
				activButR = false;
				activButT = false;
				radio=1;
				TabVes.setBackgroundResource(R.drawable.btn_tab_selected);
				TabRost.setBackgroundResource(R.drawable.btn_tab_disselected);
				TabTemper.setBackgroundResource(R.drawable.btn_tab_disselected);
				TabVes.setTextColor(getResources().getColor(R.color.grafik_tab_gray));
				TabRost.setTextColor(getResources().getColor(R.color.but_text_disselected));
				TabTemper.setTextColor(getResources().getColor(R.color.but_text_disselected));
				break;
			case R.id.PrevYear:
				ActualYear--;
				getData();
				Year.setText(String.valueOf(ActualYear));
				activButV = true;
				activButR = false;
				activButT = false;
				radio=1;
				TabVes.setBackgroundResource(R.drawable.btn_tab_selected);
				TabRost.setBackgroundResource(R.drawable.btn_tab_disselected);
				TabTemper.setBackgroundResource(R.drawable.btn_tab_disselected);
				TabVes.setTextColor(getResources().getColor(R.color.grafik_tab_gray));
				TabRost.setTextColor(getResources().getColor(R.color.but_text_disselected));
				TabTemper.setTextColor(getResources().getColor(R.color.but_text_disselected));
				break;
				
			case R.id.ButTabItem1:
				// Redraws from the series getData already built, with no database access.
				if (radio == 1){
				} else {
					configChart(ChartMain,multiRenderer,Renderer,dataset,llChartContainer,seriesVes);
					activButV = true;
					activButR = false;
					activButT = false;
					radio=1;
					TabVes.setBackgroundResource(R.drawable.btn_tab_selected);
					TabRost.setBackgroundResource(R.drawable.btn_tab_disselected);
					TabTemper.setBackgroundResource(R.drawable.btn_tab_disselected);
					TabVes.setTextColor(getResources().getColor(R.color.grafik_tab_gray));
					TabRost.setTextColor(getResources().getColor(R.color.but_text_disselected));
					TabTemper.setTextColor(getResources().getColor(R.color.but_text_disselected));
					}
				break;
			case R.id.ButTabItem2:
				if (radio == 2){
				} else {
					configChart(ChartMain,multiRenderer,Renderer,dataset,llChartContainer,seriesRost);
					activButV = false;
					activButR = true;
					activButT = false;
					radio=2;
					TabVes.setBackgroundResource(R.drawable.btn_tab_disselected);
					TabRost.setBackgroundResource(R.drawable.btn_tab_selected);
					TabTemper.setBackgroundResource(R.drawable.btn_tab_disselected);
					TabVes.setTextColor(getResources().getColor(R.color.but_text_disselected));
					TabRost.setTextColor(getResources().getColor(R.color.grafik_tab_gray));
					TabTemper.setTextColor(getResources().getColor(R.color.but_text_disselected));
					}
				break;
			case R.id.ButTabItem3:
				if (radio == 3){
				} else {
					configChart(ChartMain,multiRenderer,Renderer,dataset,llChartContainer,seriesTemper);
					activButV = false;
					activButR = false;
					activButT = true;
					radio=3;
					TabVes.setBackgroundResource(R.drawable.btn_tab_disselected);
					TabRost.setBackgroundResource(R.drawable.btn_tab_disselected);
					TabTemper.setBackgroundResource(R.drawable.btn_tab_selected);
					TabVes.setTextColor(getResources().getColor(R.color.but_text_disselected));
					TabRost.setTextColor(getResources().getColor(R.color.but_text_disselected));
					TabTemper.setTextColor(getResources().getColor(R.color.grafik_tab_gray));
					}
				break;
			default:
				break;
			}
		}
		/**
		 * Builds a new dataset and renderer around the single given series on every call and
		 * replaces whatever view is in the chart container. The x axis is time, labelled as day
		 * and short month name.
		 */
		void configChart (GraphicalView Chart,XYMultipleSeriesRenderer multiRenderer,XYSeriesRenderer Renderer,XYMultipleSeriesDataset dataset, 
				LinearLayout llChartContainer1,TimeSeries series1)
		{
			XYMultipleSeriesDataset dataset1 = new XYMultipleSeriesDataset();
			dataset1.addSeries(series1);
			XYSeriesRenderer Renderer1 = new XYSeriesRenderer();
			Renderer1.setColor(Color.rgb(244,45,106));
			Renderer1.setPointStrokeWidth(4);
			Renderer1.setPointStyle(PointStyle.CIRCLE);
			Renderer1.setFillPoints(true);
			Renderer1.setLineWidth(3);
			Renderer1.setDisplayChartValues(false);

			XYMultipleSeriesRenderer multiRenderer1 = new XYMultipleSeriesRenderer();
			multiRenderer1.setMarginsColor(Color.rgb(251,250,209));
			multiRenderer1.setGridColor(Color.rgb(249,171,223));
			
			multiRenderer1.setShowGrid(true);
			multiRenderer1.setShowLegend(false);
			multiRenderer1.setChartTitle("");
			multiRenderer1.setAxesColor(Color.rgb(249,174,223));
			multiRenderer1.setZoomButtonsVisible(true);
			multiRenderer1.setZoomEnabled(true); 
			multiRenderer1.addSeriesRenderer(Renderer1);
			multiRenderer1.setXLabelsColor(Color.BLACK);
			multiRenderer1.setYLabelsColor(0, Color.BLACK);
			multiRenderer1.setXLabels(15);
			multiRenderer1.setYLabels(15);

			multiRenderer1.setClickEnabled(true);
			multiRenderer1.setSelectableBuffer(1);
			multiRenderer1.setPointSize(5);
			
			GraphicalView Chart1 = ChartFactory.getTimeChartView(getBaseContext(), dataset1,multiRenderer1,
				      "dd-MMM");	
			Chart1.setBackgroundColor(Color.rgb(251,250,209));

			Chart1.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("SimpleDateFormat") @Override
				public void onClick(View v) {
				}
			});
			// Removing the old chart first keeps repeated tab or year switches from stacking views
			// in the container.
			llChartContainer.removeAllViews();
			llChartContainer.addView(Chart1);
		}

		void getData(){
			ves = new  ArrayList<Double>();
			rost = new  ArrayList<Double>();
			temp = new  ArrayList<Double>();
			dateVes = new  ArrayList<Date>();
			dateRost = new  ArrayList<Date>();
			dateTemp = new  ArrayList<Date>();

			dbOpen();
			// The first four rows of the option table are read in order, taking the second column
			// of each; rows at indexes 1, 2 and 3 give the growth, weight and temperature units
			// the chart uses.
			String[]s = new String[4];
			c = db.query("option", null, null, null, null, null, null);
			if (c.moveToFirst()) {
				for (int i =0;i<4;i++){
					s[i]=c.getString(1);
					c.moveToNext();
					}
			}
			String unitV=s[2];
			String unitR=s[1];
			String unitT=s[3];

			// Only rows for the chosen year, sorted by year, month and day so each series gets its
			// points in date order.
			String or = "UYear"+","+"UMonth"+","+"UDay";	
			String where="UYear" +"="+ActualYear;
			c.close();
			c = db.query("userdefault", null,where, null, null, null, or);
			if (c.moveToFirst()){
				do {
					String TunitV = c.getString(c.getColumnIndex("UUnitVes"));
					String TunitR = c.getString(c.getColumnIndex("UUnitRost"));
					String tmpstr = c.getString(c.getColumnIndex("UWeight"));
					double tmp1 = parseReading(tmpstr);
					int day = c.getInt(c.getColumnIndex("UDay"));
					// Stored months count from 1 while GregorianCalendar counts from 0, so 3 for
					// March becomes 2.
					int month = c.getInt(c.getColumnIndex("UMonth"))-1;
					GregorianCalendar gc = new GregorianCalendar(ActualYear, month, day);
					
					// A weight stored in another unit than the preferred one is converted: from kg
					// by dividing by 0.45359237 (60 kg becomes about 132.3 lb), otherwise by
					// multiplying (132.3 lb becomes about 60 kg).
					if (TunitV.intern() != unitV.intern()){ //convert 
						if (TunitV.intern() == "kg".intern()){//из КГ
							tmp1=tmp1*(1/0.45359237);}
						else { //из ФУНТОВ
							tmp1=tmp1*0.45359237;}
					} 
					// Truncating to int drops both days with no weight (0) and any value under 1,
					// so such days get no point.
					if ((int)tmp1 != 0){
						ves.add(tmp1);
						dateVes.add(gc.getTime());
					}
					tmpstr = c.getString(c.getColumnIndex("UGrowth"));
					tmp1 = parseReading(tmpstr);
					// Growth is converted the same way with 0.393700787 inches per centimetre: 170
					// cm becomes about 66.9 in.
					if (TunitR.intern() != unitR.intern()){ //convert 
						if (TunitR.intern() == "cm".intern()){//из СМ
							tmp1=tmp1*(0.393700787);
						} else {//из ДЮЙМОВ
								tmp1=tmp1*(1/0.393700787);
							}
					} 
					if ((int)tmp1 != 0){
						rost.add(tmp1);
						dateRost.add(gc.getTime());
					}
					tmpstr = c.getString(c.getColumnIndex("UTemprete"));
					tmp1 = parseReading(tmpstr);
					String TunitT;
					// No unit is stored per temperature; a reading above 50 is taken as
					// Fahrenheit. A day without a reading (0) is not converted, so it stays off.
					if(tmp1 > 50) TunitT = "f"; else TunitT = "c";
					// Preferred unit f and reading 36.6 gives 32 + 1.8 × 36.6 = 97.88; preferred
					// unit c and reading 98.6 gives (98.6 − 32) / 1.8 = 37.0.
					if ((int)tmp1 != 0 && TunitT.intern() != unitT.intern()){ //convert 
						if (TunitT.intern() == "c".intern()){
							tmp1=32+(1.8*tmp1);
						} else {
								tmp1=(tmp1-32)/1.8;
							}
					} 
					if ((int)tmp1 != 0){
						temp.add(tmp1);
						dateTemp.add(gc.getTime());
					}

				} while (c.moveToNext());
			}

			// The cursor and database are closed before charting, since the lists already hold
			// everything the series need.
			dbClose();
			seriesVes = new TimeSeries("WEIGHT");
			seriesRost = new TimeSeries("GROWTH");
			seriesTemper = new TimeSeries("TEMPRETE");
			
			for (int i =0;i<ves.size();i++){
				seriesVes.add(dateVes.get(i), ves.get(i));
			}

			for (int i =0;i<rost.size();i++){
				seriesRost.add(dateRost.get(i), rost.get(i));
			}

			for (int i =0;i<temp.size();i++){
				seriesTemper.add(dateTemp.get(i), temp.get(i));
			}
			// The weight series is drawn on each load, whatever tab was shown before.
			configChart(ChartMain,multiRenderer,Renderer,dataset,llChartContainer,seriesVes);

		}

		double parseReading(String text){
			// Commas become dots so a decimal written as 36,6 parses as 36.6; the text 0 and the
			// empty string give 0 without parsing.
			String s = text.replace(',','.');		       
	        if (s.intern()!="0".intern() & (s.intern() != "".intern())) {return Double.parseDouble(s);} else {return 0;}
	    }
	
}
