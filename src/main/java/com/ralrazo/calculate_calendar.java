package com.ralrazo;

import java.util.Date;

public class calculate_calendar {

	public static int dim[] = new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30,
			31, 30, 31 };
	
	public int dimIn[] = new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30,
		31, 30, 31 };
	
	
	/*отображение месяца ==== в параметре месяц и год в которых надо отобразить*/
	public void build_calendar(int month, int year, String calendar[][], String streemcalendar[], boolean LocalizationRU) {
        // Finds the weekday of day 1. Jan and Feb count as months 11 and 12 of the previous year;
        // d is 0 for Sunday up to 6 for Saturday.
        int a = (14 - month)/12;
        int y = year - a;
        int m = month + 12*a - 2;
        int start_day = (1 + y + y/4 + 7000 - y/100 + y/400 + (31*m)/12)%7; // day of week
        // Sunday moves from 0 to 7, so start_day runs 1 (Monday) to 7, and start_day - 1 is the
        // Monday-first column.
        if (start_day == 0) {start_day = 7;}
        
        leapYear(year);
		


    	int start_day_program = start_day -1;
    	int i, j;
		i=0; j=start_day_program;
		
		// ПРОИГРЫВАЕМ
		for (int day=0; day <= (dimIn[month-1]-1); day++) {
			if (i < 6) {
				if (j < 7) {
					calendar[i][j] = String.valueOf(day+1);
					j = j + 1;
				} else if (j == 7) {
					i = i + 1; j = 0;
					// On a row wrap the same day is tried again at column 0, so no day is skipped.
					day = day - 1;
				}
			}
		}		
		
		// ПЕРЕВОДИ НОЛЬ В ДОСТУПНОЕ ДЛЯ ЧТЕНИЕ
		for(i=0;i<6;i++) {
			for(j=0;j<7;j++) {
				// Only null cells become ""; cells already filled in this array by an earlier call
				// keep their text.
				if(calendar[i][j] == null) {
					calendar[i][j] = "";
				}
			}
		}
		
		for(i=0;i<6;i++) {
			for(j=0;j<7;j++) {
				// Row-major flattening: cell (i, j) goes to slot i*7+j, 42 slots.
				streemcalendar[i*7+j] = calendar[i][j];
			}
		}
		
		if(!LocalizationRU) {
			// ДЕЛАЕМ СМЕЩЕНИЕ БЕЗ УЧЕТА ПРОПУСКОВ
			for(i=0;i<6;i++) {
				for(j=0;j<7;j++) {
					// Every cell moves one slot on, so streemcalendar needs at least 43 entries;
					// the last cell writes slot 42.
					streemcalendar[i*7+j+1] = calendar[i][j];
				}
			}
			
			// week starts one cell earlier, so the days move one cell on
			i = 0;
			j = start_day;
			
			
			
			for(int k=0;k<start_day;k++) {	
				calendar[0][k] = "";
			}
			
			// ПРОИГРЫВАЕМ
			for (int day=0; day <= (dimIn[month-1]-1); day++) {
				if (i < 6) {
					if (j < 7) {
						calendar[i][j] = String.valueOf(day+1);
						j = j + 1;
					} else if (j == 7) {
						i = i + 1; j = 0;
						day = day - 1;
					}
				}
			}
			
			calendar[0][0] = "";
		}
		System.gc();
	}

	
	/* February of dimIn for the given year */
	public void leapYear(int year) {
        //обработчик високосных лет	
    	if((((year%4 == 0)&&(year%100 != 0))||(year%400==0))) {
    		dimIn[1] = 29;
    	} else dimIn[1] = 28;
    	
    	if(year == 2000) {
    		dimIn[1] = 29;
    	}
	}
	
	/*посчитать разницу между датами по дням*/
	public int daysBetweenTwoDates(int StartDay,int StartMonth,int StartYear, 
			int EndDay,int EndMonth,int EndYear) {
		
		// Subtracting 1 from both days cancels in the difference. The count is rounded, so a day
		// of 23 or 25 hours at a clock change still counts as one.
		Date firstDate = new Date(StartYear-1900, StartMonth-1, StartDay - 1);
		Date secondDate = new Date(EndYear-1900, EndMonth-1, EndDay - 1);

		long daysDifference = Math.round((secondDate.getTime() - firstDate.getTime())
				/ 1000.0 / 60 / 60 / 24);
		return (int)daysDifference;

	}
	
	
	
}
