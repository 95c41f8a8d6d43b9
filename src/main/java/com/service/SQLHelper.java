/*
 * Creates and manages the SQLite database wc.db, which holds one userdefault row per calendar
 * date, pill, symptom and spirits rows that carry a day id, a pill name dictionary and a numbered
 * option table. onCreate builds the six tables and seeds the options, and onUpgrade drops and
 * rebuilds everything through destroy. The write methods take an already opened database from the
 * caller and mostly build their SQL by concatenating values into the statement text. Date-based
 * methods look up a row by day, month and year, and they give a new row a numeric _DayId.
 */
package com.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Column names are public constants, but CREATTABLE_PIL and CREATTABLE_SYM spell their columns out
 * literally, so renaming one of those constants alone does not rename the column.
 */
public class SQLHelper extends SQLiteOpenHelper {
	public static final String PILL_PILLID = "PillId";
	public static final String PILL_DAYID = "DayId";
	//Таблица с list of pills
	public static final String TABLE_PILL = "pill";
	//Атрибуты таблицы ueserdefault
	public static final String USERDEFAULT_DAYOFCIRCLE = "UDOfCircle";
	public static final String USERDEFAULT_DAY = "UDay";
	public static final String USERDEFAULT_MONTH = "UMonth";
	public static final String USERDEFAULT_YEAR = "UYear";
	public static final String USERDEFAULT_NOTE = "UNote";
	public static final String USERDEFAULT_STARTPERIOD = "UStartPeriod";
	public static final String USERDEFAULT_WEIGHT = "UWeight";
	public static final String USERDEFAULT_GROWTH = "UGrowth";
	public static final String USERDEFAULT_TEMPRETE = "UTemprete";
	public static final String USERDEFAULT_SEX = "USex";
	public static final String USERDEFAULT_FLOWER = "UFlower";
	public static final String USERDEFAULT_UNIT_VES = "UUnitVes";
	public static final String USERDEFAULT_UNIT_ROST = "UUnitRost";
	public static final String USERDEFAULT_PREGENCY = "UPregency";
	//Таблица в которой хранится информация о дне, примечание и дней от месящных.
	public static final String TABLE_USERDEFAULT = "userdefault";
	/**
	 * As the INTEGER PRIMARY KEY of userdefault, SQLite keeps this column unique, and the insert
	 * paths below supply its value themselves.
	 */
	public static final String USERDEFAULT_DAYID = "_DayId";
	
	public static final String USERDEFAULT_SYMPTOM = "USymptom";
	public static final String USERDEFAULT_SPIRETS = "UIdSpirit";
	
	public static final String SYMPTOM_DAYID = "SyDayId";
	public static final String SYMPTOM_ID = "SyId";
	public static final String SYMPTOM_VALUE = "SyValue";
	//Таблица в которой хранятся симптомы дней
	public static final String TABLE_SYMPTOM = "symptom";
	
	public static final String SPIRITS_ID = "SpId";
	public static final String SPIRITS_DAYID = "DayId";
	//Таблица которая хранит идентификаторы дней с настроениями
	public static final String TABLE_SPIRITS = "spirits";
	
	public static final String OPTION_ID = "OptId";
	public static final String OPTION_VALUE = "OptValue";
	//Таблица с опциями для прорамы
	public static final String TABLE_OPTION = "option";
	
	public static final String PILL_PILLNAME_DIC = "PillName";
	public static final String PILL_PILLID_DIC = "PillId";
	//Таблица-словарь
	public static final String TABLE_PILL_DIC = "pilldic";
	//Флаги для updateChackBoxData
	public static final int UPDATE_STARTPERIOD = 1;
	public static final int UPDATE_SEX = 2;
	
	// название бд
	public static final String DATABASE_NAME = "wc.db";
	// версия базы данных
	public static final int DATABASE_VERSION = 1;
	//СОЗДАНИЕ ТАБИЦЫ ТАБЛЕТОК
	public static final String CREATTABLE_PIL = "CREATE TABLE pill (PillId NUMERIC, DayId TEXT);"; 
	//СОЗДАНИЕ ТАБИЦЫ СИМПТОМОВ ДНЯ
	public static final String CREATTABLE_SYM = "CREATE TABLE symptom (SyDayId NUMERIC , SyId NUMERIC, SyValue NUMERIC);"; 
    //СОЗДАНИЕ ТАБЛИЦЫ УДС ДЕФОЛТ
	public static final String CREATTABLE_USE ="CREATE TABLE userdefault ("+ 
			USERDEFAULT_PREGENCY + " NUMERIC," +
			USERDEFAULT_SYMPTOM + " NUMERIC, "+
            USERDEFAULT_SPIRETS + " NUMERIC," +
			USERDEFAULT_DAYOFCIRCLE + " NUMERIC, "+ 
			USERDEFAULT_DAYID + " INTEGER PRIMARY KEY, "+
			USERDEFAULT_DAY + " NUMERIC,"+
			USERDEFAULT_MONTH + " NUMERIC,"+
			USERDEFAULT_YEAR + " NUMERIC,"+
			USERDEFAULT_NOTE + " TEXT,"+
			USERDEFAULT_STARTPERIOD +" NUMERIC,"+
			USERDEFAULT_WEIGHT + " NUMERIC," +
			USERDEFAULT_GROWTH + " NUMERIC," +
			USERDEFAULT_TEMPRETE + " NUMERIC," +
			USERDEFAULT_SEX + " NUMERIC," +
			USERDEFAULT_FLOWER + " NUMERIC," +
			USERDEFAULT_UNIT_ROST + " TEXT," +
			USERDEFAULT_UNIT_VES + " TEXT"
			+ ");";
	//СОЗДАНИЕ ТАБИЦЫ НАСТРОЕНИЙ
	public static final String CREATTABLE_SPI = "CREATE TABLE spirits ("+ 
			SPIRITS_ID + " NUMERIC , " +
			SPIRITS_DAYID +" TEXT"+
			");";
	//Создание таблицы опций
	public static final String CREATTABLE_OPT = "CREATE TABLE option (" + 
			OPTION_ID +"  NUMERIC, " +
			OPTION_VALUE +" TEXT"+
			");";
	//СОЗДАНИЕ ТАБЛИЦЫ ЛЕКАРСТВ
	public static final String CREATTABLE_PIL_DIC = "CREATE TABLE pilldic ("+ 
			PILL_PILLID_DIC + " NUMERIC, " +
			PILL_PILLNAME_DIC + " TEXT"+
			");";
	//Создание опций
			public static final String INSERT_OPT1 = "INSERT INTO option VALUES(1,'monday')";
			public static final String INSERT_OPT2 = "INSERT INTO option VALUES(2,'cm')";
			public static final String INSERT_OPT3 = "INSERT INTO option VALUES(3,'kg')";
			public static final String INSERT_OPT4 = "INSERT INTO option VALUES(4,'c')";
			public static final String INSERT_OPT5 = "INSERT INTO option VALUES(5,'')";
			public static final String INSERT_OPT6 = "INSERT INTO option VALUES(6,'')";
			public static final String INSERT_OPT7 = "INSERT INTO option VALUES(7,'-')";
			public static final String INSERT_OPT8 = "INSERT INTO option VALUES(8,'0')";
			public static final String INSERT_OPT9 = "INSERT INTO option VALUES(9,'0')";
			public static final String INSERT_OPT10 = "INSERT INTO option VALUES(10,'0')";
			public static final String INSERT_OPT11 = "INSERT INTO option VALUES(11,'0')";
			public static final String INSERT_OPT12 = "INSERT INTO option VALUES(12,'0')";
			public static final String INSERT_OPT13 = "INSERT INTO option VALUES(13,'0')";
			public static final String INSERT_OPT14 = "INSERT INTO option VALUES(14,'0')";
	/**
	 * Passing DATABASE_VERSION makes the framework call onCreate when the file is missing and
	 * onUpgrade when the stored version is lower; the database itself opens only when a getter
	 * such as getWritableDatabase is called.
	 */
	public SQLHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
	    
	    // создаем таблицу
		@Override
	    public void onCreate(SQLiteDatabase db) {
			// Runs once, when the file is first created, inside the transaction the framework
			// wraps around onCreate, so a failing statement leaves no partial schema.
			db.execSQL(CREATTABLE_OPT);
	        db.execSQL(CREATTABLE_PIL); 
	        db.execSQL(CREATTABLE_PIL_DIC);
	        db.execSQL(CREATTABLE_SPI);
	        db.execSQL(CREATTABLE_SYM);
	        db.execSQL(CREATTABLE_USE);
	        
	        //Заполнение начальными значениеми
	        db.execSQL(INSERT_OPT1);
	        // Seeds exactly one row for each option id from 1 to 14; option has no key, so running
	        // these statements again would add duplicate ids.
	        db.execSQL(INSERT_OPT2);
	        db.execSQL(INSERT_OPT3);
	        db.execSQL(INSERT_OPT4);
	        db.execSQL(INSERT_OPT5);
	        db.execSQL(INSERT_OPT6);
	        db.execSQL(INSERT_OPT7);
	        db.execSQL(INSERT_OPT8);
	        db.execSQL(INSERT_OPT9);
	        db.execSQL(INSERT_OPT10);
	        db.execSQL(INSERT_OPT11);
	        db.execSQL(INSERT_OPT12);
	        db.execSQL(INSERT_OPT13);
	        db.execSQL(INSERT_OPT14);
	    }
	    
	    /**
	     * Drops all six tables and rebuilds them through onCreate, so every stored day, pill,
	     * symptom and spirits row is lost and the options return to their seeded values; IF EXISTS
	     * lets it run even when some tables are absent.
	     */
	    public void destroy(SQLiteDatabase db){
	    	db.execSQL("DROP TABLE IF EXISTS "+TABLE_PILL);
	    	db.execSQL("DROP TABLE IF EXISTS "+TABLE_USERDEFAULT);
	    	db.execSQL("DROP TABLE IF EXISTS "+TABLE_SPIRITS);
	    	db.execSQL("DROP TABLE IF EXISTS "+TABLE_SYMPTOM);
	    	db.execSQL("DROP TABLE IF EXISTS "+TABLE_OPTION);
	    	db.execSQL("DROP TABLE IF EXISTS "+TABLE_PILL_DIC);
	    	onCreate(db);
	    }
	    
	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion,
	                          int newVersion) {
	    	// Raising DATABASE_VERSION runs this on the next open and clears all stored records
	    	// instead of migrating them.
	    	destroy(db);
	    }
	    
	    // ОБНОВЛЕНИЕ СТАТУСА ЧАСТЕЙ ТАБЛИЦЫ
	    public void updateChackBoxData(String _DayId,int value,int TypeUpdate, SQLiteDatabase db){
			// UPDATE_STARTPERIOD writes the start-period column and UPDATE_SEX the sex column. Any
			// other TypeUpdate leaves nameColum null, and nothing is executed.
			String nameColum = null;
			if (TypeUpdate == UPDATE_STARTPERIOD) {
				nameColum = USERDEFAULT_STARTPERIOD;
			} else if (TypeUpdate == UPDATE_SEX) {
				nameColum = USERDEFAULT_SEX;
			}
			if (nameColum!=null){
				// value is written as quoted text into a NUMERIC column, where SQLite converts it
				// back to a number; _DayId is placed unquoted, so passing "12" produces WHERE
				// _DayId=12.
				String update = "UPDATE userdefault SET " + nameColum + "='"+value+"' WHERE "+USERDEFAULT_DAYID+"="+_DayId+";";
				db.execSQL(update);
			}
		} 
	    
	    public void addNote(String _DayId,String InputNote, SQLiteDatabase db){
			// The where text is passed with no bind arguments, so _DayId goes into the statement
			// exactly as given.
			String where =   USERDEFAULT_DAYID + "=" + _DayId  + ";";
			
			ContentValues args = new ContentValues();
			// Leading and trailing spaces are trimmed before storing, and a null InputNote throws
			// here before any update is attempted.
			args.put(USERDEFAULT_NOTE, InputNote.trim());
			db.update(TABLE_USERDEFAULT, args, where, null);
		}
	    //Таблетки
	    public void addPill(String dayid, boolean[] check, String[] pillIds, SQLiteDatabase db){
			// All pills of the day are deleted first, so each call replaces the day's whole set.
			// pillIds[i] is the pill id for check[i], so pillIds needs an entry for every
			// checked index.
			int count = check.length;
			String where = PILL_DAYID+"=?";
  	      	db.delete(TABLE_PILL, where, new String[]{dayid});
			for (int i = 0; i < count; i++){
				if (check[i]){
					// Values follow the column order PillId, DayId and are placed unquoted.
					String insertPill = "INSERT INTO " + TABLE_PILL + " VALUES("
			        		+ pillIds[i] +","
			        		+ dayid +
			        ");"; 
					db.execSQL(insertPill);
				}
			}	       
		}
	    
	    /**
	     * Replaces all symptom rows of a day: after the delete, each non-null valueSimptoms[j]
	     * becomes the row (dayid, j, value), so the array index is the symptom id. For example,
	     * {null, "2", "1"} stores (dayid,1,2) and (dayid,2,1), and an empty or all-null array just
	     * clears the day.
	     */
	    public void addSimptom(String dayid, String[] valueSimptoms, SQLiteDatabase db){
	  	      int count = valueSimptoms.length;
	  	      String where = SYMPTOM_DAYID+"=?";
	  	      db.delete(TABLE_SYMPTOM, where, new String[]{dayid});
	  	      for (int j =0; j <count ; j++){
	  	    	  if (valueSimptoms[j]!=null){
	  	    		  String insertSymptom = "INSERT INTO " + TABLE_SYMPTOM + " VALUES("
								        		+ dayid + ","
								        		+ String.valueOf(j) +","
								        		+ valueSimptoms[j] +
								        ");"; 
						db.execSQL(insertSymptom);
	  	    	  }
	  	      }

		 }  
	    
	  //ДОБАВЛЕНИЕ НАЗВАНИЯ В СЛОВАРЬ
	    public void addPillDic(String namepill, SQLiteDatabase db){
			// The new name gets the smallest free id from 1, found before the insert; names are
			// not checked, so adding the same name twice creates two entries.
			int Id = foundNewId(TABLE_PILL_DIC, db, PILL_PILLID_DIC);
	        ContentValues cv = new ContentValues();
	  		cv.put(PILL_PILLID_DIC,Id);
	  		cv.put(PILL_PILLNAME_DIC, namepill);
	  		db.insert(TABLE_PILL_DIC, null, cv);
		}

	    //НАХОЖДЕНИЕ СВОБОДНОГО ID 
	    private int foundNewId(String NameTable, SQLiteDatabase db, String IdName){
					// Probes 1, 2, 3 and upward until isIdTaken finds no row, so gaps are reused:
					// with ids 1, 2 and 4 present it returns 3. Each probe is one query, so the
					// cost grows with the number of ids in use.
					int i =1;
					while (isIdTaken(NameTable,i,db,IdName)){
						i++;
					}
					return i;
		}
		
	  	private boolean isIdTaken(String NameTable,int id, SQLiteDatabase db, String IdName){
	  		String where = IdName + "=" + String.valueOf(id);
	  			// moveToFirst is true only when at least one row has this id, and the cursor is
	  			// closed before the result is returned.
	  			Cursor c = db.query(TABLE_PILL_DIC, null, where, null, null, null, null);
	  			boolean taken = c.moveToFirst();
	  			c.close();
	  			return taken;
	  	}
	  	
	  	
	  	
	    //ДОБАВЛЕНИЕ РОСТ И ВЕС И ПРОЧИХ ХРАСТИК
	    public void insertOrUpdayData (	int day, int month, int year,
								 	boolean stratperiod, String note,int[][] symptom,
								 	int[] spirits, double ves,String vesUnit, double rost,String rostUnit,
								 	double temperature,boolean sex,  SQLiteDatabase db){
		    // Finds the userdefault row for the given date, then either rewrites its note, period
		    // flag, weight, growth, temperature, sex and units, or inserts a new row holding those
		    // values.
		    Cursor c = db.query(TABLE_USERDEFAULT, null, USERDEFAULT_DAY+"='"+day+"' AND "+
													USERDEFAULT_MONTH+"='"+month+"' AND "+
													USERDEFAULT_YEAR+"='"+year+"';", null, null, null, null);
	        String where = USERDEFAULT_DAY  +  "="  + String.valueOf(day)
	        		+ " AND " +
	        		USERDEFAULT_MONTH +"="+String.valueOf(month)
	        		+ " AND " +
	        		USERDEFAULT_YEAR +"="+String.valueOf(year);
	        String[] strs = {USERDEFAULT_DAYID};
	        c.close();
	        // Rows come ordered by _DayId, so if several rows share the date, the one with the
	        // lowest id is updated.
	        c = db.query(TABLE_USERDEFAULT, strs, where, null, null, null, USERDEFAULT_DAYID);
	        if (c.moveToFirst()) {
		        int dayId = c.getInt(0);
		        int stP;
				// Booleans are stored as 1 or 0.
				if (stratperiod){
					stP = 1;
				} else {
					stP = 0;
				}
				int sx;
				if (sex){
					sx = 1;
				} else {
					sx = 0;
				}
	    		
		        String note_up = "";
		        // текст заметки передается как параметр запроса
		        Object[] bindArgs = new Object[0];
		        // With a null note, the UNote assignment is left out and bindArgs stays empty, so
		        // the stored note is kept; a given note is bound to the single ? instead of being
		        // concatenated.
		        if (note!=null){
		        	  note_up="UNote=?, ";
		        	  bindArgs = new Object[]{note};
		        }
	        	// Numbers are written as quoted text, so ves 55.5 becomes UWeight='55.5', which
	        	// SQLite converts back to a number for the NUMERIC column; the unit strings are
	        	// quoted as given.
	        	String Qupdate = "UPDATE " + TABLE_USERDEFAULT + " SET " +
	        			note_up + 
	        			USERDEFAULT_STARTPERIOD +"='"+stP+"', "+
	        			USERDEFAULT_WEIGHT + "='"+ves+"', "+
	        			USERDEFAULT_GROWTH +"='"+rost+"', "+
	        			USERDEFAULT_TEMPRETE +"='"+temperature+"', "+
	        			USERDEFAULT_SEX +"="+sx+", "+
	        			USERDEFAULT_UNIT_ROST +"='"+rostUnit+"', "+
	        			USERDEFAULT_UNIT_VES +"='"+vesUnit+"' WHERE " +
	        			USERDEFAULT_DAYID+"="+dayId+";";
	        	db.execSQL(Qupdate, bindArgs);
		   } else {
					   c.close();
					   c = db.query(TABLE_USERDEFAULT, strs, null, null, null, null, USERDEFAULT_DAYID);
					   // The new _DayId is the current row count plus one, so with 5 rows the new
					   // row gets 6.
					   int id = c.getCount();
					   id++;
					   int stP;
					   if (stratperiod){
						   stP = 1;
					   } else {
						   stP = 0;
					   }
					   int sx;
					   if (sex){
						   sx = 1;
					   } else {
						   sx = 0;
					   }
					  // Values are positional and follow the column order of CREATTABLE_USE.
					  // Adding or reordering a column there breaks this insert. The note goes
					  // through the single placeholder; a null note is stored as " ", no note.
					  String Qinsert = "INSERT INTO "+TABLE_USERDEFAULT +" VALUES("+
							  "0,"+
							  "0,"+
							  "0,"+
							  "0,"+
			        		  + id +","
			        		  + day +","
			        		  + month +","
			        		  + year +","
			        		  +"?,"
			        		  + stP +","
			        		  +"'"+ ves +"',"
			        		  +"'"+ rost +"',"
			        		  +"'"+ temperature +"',"
			        		  + sx +","
			        		  + "0,"
			        		  +"'"+ rostUnit +"',"
			        		  +"'"+ vesUnit +"');"; 
					  db.execSQL(Qinsert, new Object[]{note != null ? note : " "});
					   }
	        // Closes whichever cursor is open on either branch; the first date query was already
	        // closed above.
	        c.close();
	    }
	    
	    //ИЗМЕНЕНИЕ НАСТРОЕНИЯ
	    public void ChangSpirits (	String DayID,
	                                boolean[] isCheckedItem, SQLiteDatabase db){
	       // DayID is compared as quoted text against the TEXT column, and all of that day's rows
	       // are removed before the checked ones are added again.
	       String where = SPIRITS_DAYID + " = '" + DayID + "'";
	       String Qdelete = "DELETE FROM "+ TABLE_SPIRITS+" WHERE " + where;
	       db.execSQL(Qdelete);
	       // Each checked index i becomes one row with SpId i, so {true, false, true} stores SpId
	       // 0 and 2 for the day; an empty or all-false array just clears the day.
	       for (int i=0; i< isCheckedItem.length; i++){
	           if (isCheckedItem[i]){
	               ContentValues cv = new ContentValues();
	               cv.put(SPIRITS_ID, String.valueOf(i));
	               cv.put(SPIRITS_DAYID, String.valueOf(DayID));
	               db.insert(TABLE_SPIRITS, null, cv);
	           }	           
	       }
	    }
	    
	    
	   	//ДОБАВЛЕНИЕ ДАННЫХ
	    public void insertOrUpdayDayOfcycle (int day, int month, int year,
										 int daycircle, int avecircle,
										 int startP, int pregency,SQLiteDatabase db){
	    // Writes the cycle day, a flower level derived from it, the period-start flag and pregency
	    // for a date, updating that date's row if one exists and inserting one otherwise.
	    Cursor c = db.query(TABLE_USERDEFAULT, null, USERDEFAULT_DAY+"='"+day+"' AND "+
													USERDEFAULT_MONTH+"='"+month+"' AND "+
													USERDEFAULT_YEAR+"='"+year+"';", null, null, null, null);
	    //РАСЧЕТ ЦВЕТКА
	    int flower = 0;
	    // The ratio is computed in double, so an avecircle of 0 gives Infinity or NaN instead of
	    // an exception; neither falls in any range below, and flower stays 0.
	    double progrePercent = (double) daycircle/avecircle;
	    // A ratio above 0.35 up to 0.43 gives 1, above 0.43 up to 0.54 gives 2, above 0.54 up to
	    // 0.608 gives 1, and anything else gives 0. For example, day 14 of 28 is 0.5 and gives 2,
	    // day 11 of 28 is about 0.393 and gives 1, and day 20 of 28 is about 0.714 and gives 0.
	    // The single & evaluates both comparisons but yields the same result as &&.
	    if (progrePercent<=0.43 &
	    	progrePercent>0.35){
	    	flower = 1;
	    }
	    if (progrePercent<=0.54 &
	    	progrePercent>0.43
				){
	    	flower = 2;
	    }	    if (progrePercent<=0.608 &
		    		progrePercent>0.54
		){
		    flower = 1;
	    }
	    if (c.moveToFirst()) {
        	// On an existing row, cycle day 1 always sets the period-start flag whatever startP
        	// was passed; a new row stores startP as given.
        	if (daycircle==1){
        		startP = 1; 
        	}
	    // Matches on day, month and year, so every row with that date is updated; the note, weight
	    // and other columns are left untouched.
	    String Qupdate = "UPDATE userdefault SET " + USERDEFAULT_DAYOFCIRCLE+"='"+daycircle+"', "+ 
	    													USERDEFAULT_FLOWER+"='"+flower+"', "+ 
	    													USERDEFAULT_STARTPERIOD+"='"+startP+"', "+ 
	    													USERDEFAULT_PREGENCY+"='"+pregency+"' WHERE "+ 
	    													USERDEFAULT_DAY+"="+day+" AND " +
	    													USERDEFAULT_MONTH+"="+month+" AND " +
	    													USERDEFAULT_YEAR+"="+year+";";
	    db.execSQL(Qupdate);
            
	       
	    } else {
	    String[] strs = {USERDEFAULT_DAYID};
		c.close();
		c = db.query(TABLE_USERDEFAULT, strs, null, null, null, null, USERDEFAULT_DAYID);
		// As in insertOrUpdayData, the new _DayId is the row count plus one.
		int id = c.getCount();
	    id++;

										  // Values are positional in CREATTABLE_USE order:
										  // pregency, zero symptom and spirits, daycircle, the new
										  // id, the date, a one-space note, startP, zero weight
										  // and growth, an empty temperature, sex 0, flower, then
										  // 'cm' for UUnitRost and 'kg' for UUnitVes.
										  String Qinsert = "INSERT INTO "+TABLE_USERDEFAULT +" VALUES("+
												  pregency+","+
												  "0,"+
												  "0,"+
										  		  + daycircle +","
										  		  + id +","
												  + day +","
									        	  + month +","
									        	  + year +","
									        	  +"' '" +","
									        	  + startP +","
									        	  +"0"+","
									        	  + "0," 
									        	  + "'" + "',"
									        	  + "0,"
									        	  + flower +","
									        	  +"'cm',"
									        	  +"'kg'"+
									        ");"; 
										  db.execSQL(Qinsert);
										   
						   }
		   c.close();
	}
}
