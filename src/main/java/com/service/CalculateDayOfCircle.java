/*
 * Computes a day-of-cycle value for every date from the first recorded period start to past today,
 * and writes each date through SQLHelper.insertOrUpdayDayOfcycle. The constructor reads a date
 * window from option rows 8–13. getMenstrual supplies the start dates in date order. prognozFlower
 * averages the gaps between starts, fills the recorded span, then extends it by the average cycle.
 * Dates inside the window get a running counter and flag 1 in place of the cycle day. dbOpen and
 * dbClose share the sql and db fields, so each write pass opens before it writes and closes after.
 */
package com.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralrazo.calculate_calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalculateDayOfCircle {
	private SQLHelper sql;
	private SQLiteDatabase db;
	private Cursor cursor;
	Context cont;
	String[][] config;
	/**
	 * Set to true when option row 7 holds "1"; nothing here sets it back to false.
	 */
	boolean pregnent = false;
	Calendar DSur;
	Calendar DStart;
	Calendar DEnd;
	int CDay;
	int CMonth;
	int CYear;
	int MDay;
	int MMonth;
	int MYear;
	
	public CalculateDayOfCircle(Context cont){
		ConfigurationApp ca = new ConfigurationApp(cont);
		config = ca.getConfig();
        // Option rows 8–10 give the window start and rows 11–13 give its end, as day, month, year;
        // a non-numeric value throws NumberFormatException.
        CDay = Integer.parseInt(config[8][1]);
        CMonth = Integer.parseInt(config[9][1]);
        CYear = Integer.parseInt(config[10][1]);
        MDay = Integer.parseInt(config[11][1]);
        MMonth = Integer.parseInt(config[12][1]);
        MYear = Integer.parseInt(config[13][1]);
        // Each Calendar keeps the time of day at which it was created, so dataInRange compares
        // times as well as dates.
        DSur = Calendar.getInstance();
        DStart = Calendar.getInstance();
        DEnd = Calendar.getInstance();
        DStart.set(Calendar.DAY_OF_MONTH, CDay);
        DStart.set(Calendar.MONTH,CMonth-1); 
        DStart.set(Calendar.YEAR, CYear);
        DEnd.set(Calendar.DAY_OF_MONTH, MDay);
        DEnd.set(Calendar.MONTH,MMonth-1); 
        DEnd.set(Calendar.YEAR, MYear);
		this.cont=cont;
		System.gc();
	}
	
	/**
	 * Returns each period start as {day, month, year} strings, sorted by year, month and day, so
	 * later loops can walk them in date order.
	 */
	String[][] getMenstrual(){
		ConfigurationApp ca = new ConfigurationApp(cont);
		config = ca.getConfig();
		// Interning both sides makes == compare the text itself.
		if(config[7][1].intern()=="1".intern()){
			pregnent = true;
		}
			dbOpen();
			String orderBy = "UYear" + "," + "UMonth" + "," + "UDay";
			String static_columnsSt[] = {"UDay", "UMonth", "UYear"};
			String static_selectionSt = "UStartPeriod" + "=1";
			cursor = db.query("userdefault", static_columnsSt, static_selectionSt, null, null, null, orderBy);
			String StartPeriodAr[][] = new String[cursor.getCount()][];
	        if (cursor != null && cursor.moveToFirst()) {
	            int w=0;
	            do {
	                String col[] = new String[cursor.getColumnCount()];
	                col[0] = cursor.getString(0);
	                col[1] = cursor.getString(1);
	                col[2] = cursor.getString(2);
	                StartPeriodAr[w] = col;
	                w++;
	            } while(cursor.moveToNext());
	        }
	        cursor.close();
	    	dbClose();
	    	return StartPeriodAr;
	    }
	
	
	
	/**
	 * Needs at least one start row, because ST[0] is read without a check; each of the two passes
	 * commits its own transaction.
	 */
	public void prognozFlower(){
		java.util.Date d1 = new java.util.Date();
		String [][] ST = getMenstrual();
		int dot;
		int monthot;
		int yearthot;
		int doct;
		int monthct;
		int yearthct;
		int dbtd;
		int AVGDurationPeriod = 0;
		int tmpday;
		int tmpmonth;
		int tmpyear;
		int i;
		int lengthArray;
        int[][] streemDayOfCirckle;
        java.util.Date d1s;
        ArrayList<Integer> positSP = new  ArrayList<Integer>();
		calculate_calendar calcCal = new calculate_calendar();
		
		ArrayList<Integer> durationPeriod = new  ArrayList<Integer>();
		boolean nearly;
		// For each start, the first later start 16 to 34 days away adds one gap. y begins at x,
		// but that pair gives 0 and is skipped. Example: starts on 1 March and 29 March record 28.
		for(int x=0;x<ST.length;x++){
			dot = Integer.parseInt(ST[x][0]);
			monthot = Integer.parseInt(ST[x][1]);
			yearthot = Integer.parseInt(ST[x][2]);
			for(int y=x;y<ST.length;y++){
				doct = Integer.parseInt(ST[y][0]);
				monthct = Integer.parseInt(ST[y][1]);
				yearthct = Integer.parseInt(ST[y][2]);
				dbtd = calcCal.daysBetweenTwoDates(dot, monthot, yearthot, doct, monthct, yearthct);
				nearly = ((35>dbtd) & (15<dbtd));
				if(nearly){
					durationPeriod.add(dbtd);
					break;
				}
			}
		}
 
		lengthArray = durationPeriod.size();
		for(i=0;i<lengthArray;i++){
			AVGDurationPeriod += durationPeriod.get(i);
		}
		
		// With no usable gap, 28 becomes both the average and the only list entry, so
		// durationPeriod.get(0) below still works. Otherwise integer division drops the remainder:
		// gaps of 28 and 31 give 29.
		if((lengthArray==0)|(AVGDurationPeriod == 0)){
			AVGDurationPeriod = 28;
			durationPeriod.add(AVGDurationPeriod);
		}else{
			AVGDurationPeriod = AVGDurationPeriod/lengthArray;
		}

		int startData[] = {Integer.parseInt(ST[0][0]), Integer.parseInt(ST[0][1]), Integer.parseInt(ST[0][2])};
		int lastData[] = {Integer.parseInt(ST[ST.length-1][0]), Integer.parseInt(ST[ST.length-1][1]), Integer.parseInt(ST[ST.length-1][2])};
        // Holds one row per calendar day from the first start to the last, both ends included.
        streemDayOfCirckle = new int[calcCal.daysBetweenTwoDates(startData[0], startData[1], startData[2], lastData[0], lastData[1], lastData[2])+1][4]; //[0] - day, [1] - month, [2] - year, [3] - value day of the circle
        
        //TODO: calculation DayOfCircle between start and end period of menstruation 
        tmpday = startData[0];
        tmpmonth = startData[1];
        tmpyear = startData[2];
        
        doct = 1;
        
        int dayPregnent = 1;        
        int CountLast = ST.length-1;
        int startperiod = 0;
        int positionLastElemAV = 0;
        int positionDurationPeriod = 0;
        
        dbOpen();
        db.beginTransaction();
        db.setLockingEnabled(false);

        for(i=0; i<streemDayOfCirckle.length; i++){
        	streemDayOfCirckle[i][0] = tmpday;
        	streemDayOfCirckle[i][1] = tmpmonth;
        	streemDayOfCirckle[i][2] = tmpyear;
        	// The row keeps the current date before it is advanced by one day, rolling over month
        	// and year through dimIn, whose February follows the row's year.
        	calcCal.leapYear(tmpyear);
        	if(tmpday == calcCal.dimIn[tmpmonth-1]){	
        		tmpday = 1;
        		if(tmpmonth == 12){
        			tmpmonth = 1;
        			tmpyear++;
        		}else{tmpmonth++;}
        	}else{tmpday++;}
  			try{
  				// A row matching the next unmatched start restarts the count at 1. An exception
  				// while reading ST leaves that row's value at 0 and doct unchanged.
  				if(((streemDayOfCirckle[i][0] == Integer.parseInt(ST[positionLastElemAV][0])) 
  					& (streemDayOfCirckle[i][1] == Integer.parseInt(ST[positionLastElemAV][1])))
  					& (streemDayOfCirckle[i][2] == Integer.parseInt(ST[positionLastElemAV][2]))
  					){
  					doct = 1;
  					streemDayOfCirckle[i][3] = doct;
  					positionLastElemAV++;
  					doct++;
  					if(i!=0){//if we consider not first element
  						positSP.add(i); //save positions of the beginning of the period
  					}
  				} else {
  					streemDayOfCirckle[i][3] = doct;
  					doct++;
  				}
  			}catch(Exception e){
  				Log.d("t1", e.toString());
  			}
  			// doct has already been advanced, so stored values of 34 and above become 0. For
  			// example, a stored 34 leaves doct at 35.
  			if(doct > 34){
  				streemDayOfCirckle[i][3] = 0;
  			}
  			DSur.set(Calendar.DAY_OF_MONTH, streemDayOfCirckle[i][0]);
  			DSur.set(Calendar.MONTH,streemDayOfCirckle[i][1]-1); 
  			DSur.set(Calendar.YEAR, streemDayOfCirckle[i][2]);
  			// startperiod marks a day-1 row for the next insert and is cleared after every insert.
  			if(streemDayOfCirckle[i][3]==1){
  				startperiod = 1;
  			}
  			// Both branches pass the gap currently in effect as the cycle length.
  			if(dataInRange(DSur.getTime())){
  			sql.insertOrUpdayDayOfcycle(streemDayOfCirckle[i][0], streemDayOfCirckle[i][1], streemDayOfCirckle[i][2], dayPregnent, durationPeriod.get(positionDurationPeriod), startperiod, 1, db);
  			dayPregnent++;
  			startperiod = 0;
  			} else {
  	  			sql.insertOrUpdayDayOfcycle(streemDayOfCirckle[i][0], 
  	  	  	  			streemDayOfCirckle[i][1], 
  	  	  	  			streemDayOfCirckle[i][2], 
  	  	  	  			streemDayOfCirckle[i][3], 
  	  	  	  			durationPeriod.get(positionDurationPeriod), 
  	  	  	  			startperiod, 
  	  	  	  			0, db);
  	  	  	  		startperiod = 0;
  			}
  			// Past a later start the next gap applies, while one is left.
  			if(positionDurationPeriod < positSP.size() && positionDurationPeriod < durationPeriod.size()-1){
  	  			if(positSP.get(positionDurationPeriod) == i){
  	  	  			positionDurationPeriod++;
  	  	  		}
  			}
        }
        
        db.setTransactionSuccessful();
        db.endTransaction();
        
        dbClose();
        
        //TODO: prognoz making
        d1s = new java.util.Date();
        
        doct = 1;
        int cycleCount = 3; //how many cycles are to be used to predict
        streemDayOfCirckle = new int[AVGDurationPeriod*cycleCount][4]; //[0] - day, [1] - month, [2] - year, [3] - value day of the circle
        
        // The forecast restarts at the last recorded start, so that day is written again with
        // value 1.
        tmpday = Integer.parseInt(ST[CountLast][0]);
        tmpmonth = Integer.parseInt(ST[CountLast][1]);
        tmpyear = Integer.parseInt(ST[CountLast][2]);
        
        endCalc: {
        	Calendar c1 = Calendar.getInstance();
        	// c1 is today plus three average cycles, moved to the last day of that month. Date
        	// months are zero-based and its years count from 1900.
        	c1.set(d1s.getYear()+1900, d1s.getMonth(), (d1s.getDate()));
        	c1.add(Calendar.DAY_OF_MONTH, AVGDurationPeriod*cycleCount);
        	c1.set(Calendar.DAY_OF_MONTH, c1.getActualMaximum(Calendar.DAY_OF_MONTH));
        	Calendar c2 = Calendar.getInstance();
        	
        	dbOpen();
        	db.beginTransaction();

			 // Stops at the AVGDurationPeriod*3 rows of the array or at the first date not before
			 // c1, whichever comes first. break endCalc still reaches the commit below.
			 for(i=0; i<streemDayOfCirckle.length; i++){
	        	c2.set(tmpyear, tmpmonth-1, tmpday);
	        	if (!c2.before(c1))
	     			break endCalc;
		       	streemDayOfCirckle[i][0] = tmpday;
		       	streemDayOfCirckle[i][1] = tmpmonth;
		       	streemDayOfCirckle[i][2] = tmpyear;

		       	calcCal.leapYear(tmpyear);
		       	if(tmpday == calcCal.dimIn[tmpmonth-1]){	
		       		tmpday = 1;
		       		if(tmpmonth == 12){
		       			tmpmonth = 1;
		       			tmpyear++;
		       		}else{tmpmonth++;}
		       	}else{tmpday++;}
		       	
		       	// Values run from 1 to AVGDurationPeriod and then wrap; with an average of 28, the
		       	// 29th day gets 1 again.
		       	if(AVGDurationPeriod+1==doct){
		       		doct = 1;
		       		streemDayOfCirckle[i][3] = doct;
		       		doct++;
		       	}else{
		       		streemDayOfCirckle[i][3] = doct;
		       		doct++;
		       	}
		       	if(streemDayOfCirckle[i][3]==1){
	  				startperiod = 1;
	  			}
		  		if(dataInRange(c2.getTime())){
		  			// dayPregnent carries on from the first pass, so the window counter continues
		  			// across both passes.
		  			sql.insertOrUpdayDayOfcycle(streemDayOfCirckle[i][0], streemDayOfCirckle[i][1], streemDayOfCirckle[i][2], dayPregnent, AVGDurationPeriod, startperiod, 1, db);
		  			dayPregnent++;
		  			startperiod = 0;
			  	} else {
			  			sql.insertOrUpdayDayOfcycle(streemDayOfCirckle[i][0], streemDayOfCirckle[i][1], streemDayOfCirckle[i][2], streemDayOfCirckle[i][3], AVGDurationPeriod, startperiod, 0, db);
			  			startperiod = 0;
			  	}
	        }
        }
        
        db.setTransactionSuccessful();
        db.endTransaction();
        
        dbClose();
	}

	/**
	 * Both ends of the window are exclusive.
	 */
	boolean dataInRange(Date checkDate){
		Date ds = DStart.getTime();
		Date dw = DEnd.getTime();
		return (checkDate.before(dw) && checkDate.after(ds));
	}
	
	/**
	 * Any earlier handle is closed first, so only the newest helper and database stay open.
	 */
	protected void dbOpen(){
        dbClose();
        sql = new SQLHelper(cont);
        db = sql.getWritableDatabase();
    }
    
    protected void dbClose(){
        if(db != null)
            db.close();
        if(sql != null)
            sql.close();
    }
}
