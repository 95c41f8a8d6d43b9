/*
 * Shows and edits one calendar day. The date comes from the intent extras, or today if they are
 * absent. The screen loads that day's note, pill names and two check boxes from the userdefault
 * table, steps to neighbouring days, and opens input screens for pills, symptoms, spirits, weight
 * and temperature. Database access goes through dbOpen and dbClose, which share the fields sql, db
 * and the cursor c, so each query reopens the database after closing whatever was open. The day's
 * row id is looked up again by getDayId before use, and "-1" marks a date with no row. Unsaved
 * note text is parked in the "my_settings" preferences while an input screen is open and restored
 * in onRestart.
 */
package com.talvavio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.calculate_calendar;
import com.service.AsyncCalculate;
import com.service.ConfigurationApp;
import com.service.SQLHelper;
import com.service.TrackedActivity;
import com.calrodex.womancalendar.R;

import java.util.ArrayList;
import java.util.Date;

public class CellMenu extends TrackedActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener,View.OnTouchListener{
	/**
	 * Guards onCheckedChanged: while false, setChecked calls made when loading a day are not
	 * written back to the database; initMenu ends by setting it true, and nextDay and prevDay
	 * clear it around updateChackBoxs.
	 */
	boolean notFirstStart=false;
	/**
	 * Row id in userdefault of the shown date, as text, or "-1" when the date has no row; only
	 * trustworthy right after getDayId.
	 */
	private String DayID;
	private int Day=0;
	private int Month=0;
	private int Year=0;
	/**
	 * Days in each month with index 0 for January, filled by copyDim for the shown year.
	 */
	private int dim[]; 
	private CheckBox StartPeriod;
	private CheckBox EndPeriod;
	private boolean startCycle=false;
	private boolean sex;
	private String note="";
	private RelativeLayout Pill;
	private RelativeLayout Symptom;
	private RelativeLayout Spirits;
	private RelativeLayout Ves;
	private RelativeLayout Temperature;
	private TextView llSubPill;
	private LinearLayout llSubSympt;
	private LinearLayout llSubSpirit;
	private LinearLayout llSubWeight;
	private LinearLayout llSubTemper;
	private Button next;
	private Button prev;
	private CheckBox Sex;
	private SQLiteDatabase db;
	private SQLHelper sql;
	private Cursor c;
	private ImageButton ibBack;
	
	private EditText etNote;
	private Button save;
	
	private TextView tvDay; 
	private TextView tvMonth;
	private TextView tvYear;
	
	
	/**
	 * Settings from ConfigurationApp, read as config[row][1]; config[7][1] gates the period check
	 * boxes and config[1][1] and config[2][1] go into new rows.
	 */
	private String [][]config;
	
	/**
	 * In toSaveText, CLEAR drops the buffered note text and WRITE stores the edit field's text.
	 */
	static final int ACTION_CLEAR = 1;    
	static final int ACTION_WRITE = 2;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cell_menu);
        
	    // config must be loaded before initMenu, because its listeners and getOrAddDayId read it.
	    ConfigurationApp ca = new ConfigurationApp(getApplicationContext());
	    config = ca.getConfig();
	    initMenu();
	    copyDim();
    }
    
    
    
    
    /**
     * Input screens are started after toSaveText(ACTION_WRITE), so the unsaved note text comes
     * back from "bufferTetx" here. It overrides the note that getData just reloaded from the
     * database; with nothing buffered that note stays.
     */
    protected void onRestart() {
    	// Resets note, pill text and sub-views so getData shows only what is stored now, including
    	// changes made in the input screen just closed.
    	clearData();
    	getData();
    	  SharedPreferences sPref = getSharedPreferences("my_settings",MODE_PRIVATE);
          String savedText = sPref.getString("bufferTetx", null);
          if(savedText!=null)etNote.setText(savedText);
   	
    	super.onRestart();
    }
    
    
    @SuppressWarnings("deprecation")
	protected void initMenu()
    {
    	ibBack = (ImageButton)findViewById(R.id.btn_back_cell_menu);
    	
    	ibBack.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});
    	
    	
    	next = (Button)findViewById(R.id.Next);
    	prev = (Button)findViewById(R.id.Prev);
    	save = (Button)findViewById(R.id.butSaveNote);
    	
    	tvDay = (TextView)findViewById(R.id.tvCCDay);
    	tvMonth = (TextView)findViewById(R.id.tvCCMonth);
    	tvYear = (TextView)findViewById(R.id.tvCCYear);
    	
    	EndPeriod = (CheckBox)findViewById(R.id.cbEnd);
    	StartPeriod = (CheckBox)findViewById(R.id.cbStartPeriod);
    	etNote = (EditText)findViewById(R.id.editTextNote);
    	
    	Pill = (RelativeLayout)findViewById(R.id.llPill);
    	Symptom = (RelativeLayout)findViewById(R.id.llSymptom);
    	Spirits = (RelativeLayout)findViewById(R.id.llSpirits);
    	Ves = (RelativeLayout)findViewById(R.id.llVes);
    	Temperature = (RelativeLayout)findViewById(R.id.llTemperature);
    	Sex = (CheckBox)findViewById(R.id.cbSex);
    	
    	
    	// Date's deprecated getters count months from 0 and years from 1900, hence +1 and +1900;
    	// these are only defaults for missing intent extras.
    	int ACtualDay = new Date().getDate();
		int ACtualMonth = new Date().getMonth()+1;
		int ACtualYear = new Date().getYear()+1900;
		
		Day=getIntent().getIntExtra("DAY",ACtualDay);
		Month=getIntent().getIntExtra("MONTH",ACtualMonth);
		Year=getIntent().getIntExtra("YEAR",ACtualYear);
		
		tvDay.setText(String.valueOf(Day));
		tvMonth.setText(String.valueOf(Month));
		tvYear.setText(String.valueOf(Year));
		
		RelativeLayout startPeriodLayout = (RelativeLayout) findViewById(R.id.llStartPeriod);
		RelativeLayout endPeriodLayout = (RelativeLayout) findViewById(R.id.llEnd);
		RelativeLayout sexLayout = (RelativeLayout) findViewById(R.id.llSex);
		startPeriodLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Tapping the row toggles the box only when config[7][1] is "0"; intern() on both
				// sides makes == compare contents, and the toggle then reaches onCheckedChanged.
				if(config[7][1].intern()=="0".intern())
					if(StartPeriod.isChecked())StartPeriod.setChecked(false);
					else StartPeriod.setChecked(true);
				
				
			}
		});
		
		endPeriodLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same config[7][1] rule; the EndPeriod listener set in initMenu has an empty
				// body, so this toggle is not written to the database.
				if(config[7][1].intern()=="0".intern())
					
				if(EndPeriod.isChecked())EndPeriod.setChecked(false);
				else EndPeriod.setChecked(true);
				
			}
		});
		// Saving runs on touch rather than click: onTouch stores the note on ACTION_UP.
		save.setOnTouchListener(this);
		
		
		sexLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
		
				if(Sex.isChecked())Sex.setChecked(false);
				else Sex.setChecked(true);
				
			}
		});
		
    	
    	llSubPill=(TextView)findViewById(R.id.subtvC3);
    	llSubSympt=(LinearLayout)findViewById(R.id.subtvC4);
    	llSubSpirit=(LinearLayout)findViewById(R.id.subtvC5);
    	llSubWeight=(LinearLayout)findViewById(R.id.subtvC6);
    	llSubTemper=(LinearLayout)findViewById(R.id.subtvC7);
    			
    	next.setOnClickListener(this);
    	prev.setOnClickListener(this);
    	StartPeriod.setOnCheckedChangeListener(this);
    	Sex.setOnCheckedChangeListener(this);
    	
    	Pill.setOnClickListener(this);
    	Symptom.setOnClickListener(this);
    	Spirits.setOnClickListener(this);
    	Ves.setOnClickListener(this);
    	Temperature.setOnClickListener(this);
    	
    	
    	// Loaded while notFirstStart is still false, so setChecked inside updateChackBoxs writes
    	// nothing back; the flag turns true only afterwards.
    	getData();
    	updateChackBoxs();
    	EndPeriod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
			}
		});
    	notFirstStart=true;
    }
    
    
    /**
     * Month length comes from dim, set for the shown year. Examples: 31/12/2023 becomes 1/1/2024,
     * and 30/4 becomes 1/5.
     */
    void nextDay()
    {
    	copyDim();
    	if(Day==dim[Month-1])
    	{
    		Day=1;
    		if(Month==12)
    		{
    			Month=1;
    			Year++;
    		}else Month++;
    	}
    	else Day++;
    	// Clears first, because getData only fills the note and pill text when the new day has
    	// rows.
    	clearData();
    	getData();
    	// The new day's boxes are set with notFirstStart false, so loading them is not stored as a
    	// user change.
    	notFirstStart=false;
    	updateChackBoxs();
    	notFirstStart=true;
    	setDataInView();
    }
    
    void prevDay()
    {
    	if(Day==1)
    	{
    		
    		if(Month==1)
    		{
    			Month=12;
    			Year--;
    		}
    		else Month--;
    		// copyDim runs after the month and year change, so February fits the year moved into:
    		// 1/3/2024 gives 29/2/2024, and 1/1/2024 gives 31/12/2023.
    		copyDim();
    		Day=dim[Month-1];
    	}else Day--;
    	clearData();
    	getData();
    	
    	notFirstStart=false;
    	updateChackBoxs();
    	notFirstStart=true;
    	setDataInView();
    }
    
    protected void getDayId() 
    {
    	dbOpen();
    	String [] strtemp = {"_DayId"};
    	// Date values go straight into the selection string; the first matching row supplies the
    	// id.
    	String selection = "UDay"+"="+Day+" AND "+"UMonth"+"="+Month+" AND "+"UYear"+"="+Year;
    	c = db.query("userdefault", strtemp, selection, null, null, null, null);
    	if(c.moveToFirst()){
    		DayID=c.getString(c.getColumnIndex("_DayId"));
    	}else DayID="-1";
    	// dbClose also closes c, which is why DayID is read before it.
    	dbClose();
    	
    }
    
    /**
     * Like getDayId, but a day without a row first gets one, with no readings, as the first visit
     * makes it; so DayID is a real id before anything is stored under it or handed on.
     */
    protected void getOrAddDayId()
    {
    	getDayId();
    	if(DayID.equals("-1"))
    	{
    		dbOpen();
    		// The new row takes config[2][1] and config[1][1] as its defaults; the rest are empty
    		// or zero.
    		sql.insertOrUpdayData(Day, Month, Year, false, " ", null, null, 0, config[2][1], 0, config[1][1], 0, false, db);
    		// Looked up again so DayID holds the id the insert produced.
    		getDayId();
    	}
    }
    
   
    protected void getData() 
    {
    	getDayId();
    	// With DayID "-1" no row matches, so the note keeps the empty value clearData set.
    	String where = "_DayId"+"='"+DayID+"'";
    	dbOpen();
    	String strtmp="SELECT * FROM userdefault WHERE "+where;
    	c=db.rawQuery(strtmp, null);
    	c.moveToFirst();
    	if(c.getCount()>0)
    	{
    		note = c.getString(c.getColumnIndex("UNote"));
    		etNote.setText(note);
    	}
    	
    	    	
    	 where = "PillId"+"="+DayID;
    	c.close();
    	// The whole pill dictionary, ordered by PillId, becomes the parallel lists PillID and
    	// PillDic of ids and names.
    	c = db.query("pilldic", null, null, null, null, null, "PillId");
    	
    	
    	ArrayList<String> PillDic = new ArrayList<String>();
    	ArrayList<String> PillID = new ArrayList<String>();;
    	ArrayList<String> dayPillIds=new ArrayList<String>();
    	ArrayList<String> dayPillNames=new ArrayList<String>();
    	 
    	if ( c.moveToFirst() ){
    		  do
    			  {
    			  PillDic.add(c.getString(c.getColumnIndex("PillName")));
    			  PillID.add(c.getString(c.getColumnIndex("PillId")));
    			  } while(c.moveToNext()!= false);
    	      }
    	where = "DayId"+"="+DayID;
    	c.close();
    	c = db.query("pill", null, where, null, null, null, null);
    	if (c.moveToFirst()){
    		do {
    			dayPillIds.add(c.getString(c.getColumnIndex("PillId")));
    		} while (c.moveToNext() != false);
    		
    	        // Each of the day's pill ids is matched to a dictionary name by a linear search;
    	        // intern() makes == compare contents.
    	        for(int j=0;j<dayPillIds.size();j++)
    	        {
    	        	String pillId = dayPillIds.get(j);
    	        	int position=0;
    	        	for(int n=0;n<PillID.size();n++)
    	        	{
    	        		if(PillID.get(n).intern()==pillId.intern())
    	        		{
    	        			position=n;
    	        			break;
    	        		}
    	        	}
    	        	dayPillNames.add(PillDic.get(position));
    	        }
    	        // Names are joined with ", " and no trailing separator: ["A","B"] gives "A, B".
    	        // llSubPill is set only when the day has pill rows, so callers clear it first.
    	        String tmp="";
    	        for(int j=0;j<dayPillNames.size();j++)
    	        {
    	        	if(j==dayPillNames.size()-1)
    	        	tmp+=dayPillNames.get(j);
    	        	else 
    	        		tmp+=dayPillNames.get(j)+", ";
					
    	        }
    	        	llSubPill.setText(tmp);
    	    }
    	dbClose();
    }
    
    protected void copyDim() 
    {
    	 // dim is the same array as calculate_calendar.dim, so February set here is seen by every
    	 // other user of it. Leap rule: divisible by 4 and not by 100, or by 400; 2024 gives 29,
    	 // 1900 gives 28, 2000 gives 29.
    	 dim = calculate_calendar.dim;
    	if (Year%4 == 0 && Year%100 != 0 || Year%400 == 0) {
            dim[1] = 29;
          } else dim[1] = 28;
    	if (Year == 2000){dim[1] = 29;}
    }
    
    
    
    
    protected void setDataInView()
    {
    	tvDay.setText(String.valueOf(Day));
		tvMonth.setText(String.valueOf(Month));
		tvYear.setText(String.valueOf(Year));	
    }
    
    protected void dbOpen() 
	{
		// Closes any cursor, database and helper still open before building a new SQLHelper, so
		// only one of each is held at a time.
		dbClose();
		sql = new SQLHelper (this);
		getdb();
	}
    
    void getdb()
    {
    	// On SQLException it waits 100 ms and calls itself again, repeating until the database
    	// opens; an interrupt during the wait is ignored.
    	try
    	{
    		db=sql.getWritableDatabase();
    	}
    	catch(SQLException e)
    	{
    		try
    		{
				Thread.sleep(100);
			} catch (InterruptedException e1)
			{
			}
    		getdb();
    	}
    	
    	
    	
    }
    
    protected void dbClose() 
	{
		if (c!=null) 
		{
			c.close();
		}
		if (db!=null) 
		{
			db.close();
		}
		if (sql!=null) 
		{
			sql.close();
		}
	}
    
    
    
    protected void clearData()
    {
    	note="";
    	etNote.setText("");
    	llSubPill.setText("");
    	llSubSpirit.removeAllViews();
    	llSubSympt.removeAllViews();
    	llSubTemper.removeAllViews();
    	llSubWeight.removeAllViews();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	 // Only RESULT_FIRST_USER reloads the day's data; any other result leaves the screen as it
    	 // is.
    	 switch (resultCode) {
         case RESULT_FIRST_USER:
        	 getData();
        	 break;
    	 }
    }
    
    
    
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		if(notFirstStart)
		{
			switch(buttonView.getId()) 
		     {
		        case R.id.cbStartPeriod:
		        	// With config[7][1] other than "0" the change is not stored: the box is forced
		        	// back off.
		        	if(config[7][1].intern()=="0".intern())
		        	{
		        		if(StartPeriod.isChecked())startCycle=true;
		        		else startCycle=false; 
		        		 // DayID is refreshed first, because it decides between inserting a row
		        		 // and updating one.
		        		 getDayId();
				         dbOpen();
				         int status=0;
				        
				         if(startCycle) status=1;
		        		else if(startCycle==false) status=0;
				         if(DayID.equals("-1"))
				         {
					         // A date without a row gets a full row by raw SQL, with id equal to
					         // the current row count plus one (12 rows give 13) and 1 as the tenth
					         // value.
					         Cursor cu=db.query("userdefault", null, null, null, null, null, null);
					         int id = cu.getCount()+1; 
					         String str="INSERT INTO userdefault VALUES(0,0,0,0,"+id+","+Day+","+Month+","+Year+",' '," +
									"1,0,176,'36,6',0,0,'cm','kg'"+");";
					         db.execSQL(str);  
					         
				         } 
				         else sql.updateChackBoxData(DayID, status, SQLHelper.UPDATE_STARTPERIOD, db);
					     dbClose();
					     
					     // Once the change is stored, AsyncCalculate is started on the UI thread
					     // with the application context.
					     runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								new AsyncCalculate(getApplicationContext()).execute();
								
							}
						});
					     
		        	}
		        	else
		        	{
		        		// startPeriodChanged is false until this branch has run once, so the toast is
		        		// skipped on that first run.
		        		if(startPeriodChanged)
		        		showToast(getResources().getString(R.string.msg_you_pregnent));
		        		StartPeriod.setChecked(false);
		        	}
		        		
				       
		        	// From here on, a refused tick in the else branch shows the toast.
		        	startPeriodChanged=true;
		        	break;
		      
		        case R.id.cbSex:
		        	if(Sex.isChecked()) sex=true;
		        	else sex=false;
		        	 getDayId();
		        	  dbOpen();
		          	int status=0;
		          	if(sex) status=1;
		        		else if(sex==false) status=0;
		          	if(DayID.equals("-1"))
			         {
				         // Same insert as for the start box, but with 0 as the tenth value and 1
				         // as the fourteenth.
				         Cursor cu=db.query("userdefault", null, null, null, null, null, null);
				         int id = cu.getCount()+1; 
				         String str="INSERT INTO userdefault VALUES(0,0,0,0,"+id+","+Day+","+Month+","+Year+",' '," +
								"0,0,176,'36,6',1,0,'cm','kg'"+");";
				         db.execSQL(str);  
				       
				         
				         
			         } 
			         else sql.updateChackBoxData(DayID, status, SQLHelper.UPDATE_SEX, db);
				    dbClose();
		        // No code follows the switch, so return acts like break here.
		        return;
		      
		    }
		}
		
	
	}
	
	void updateChackBoxs()
	{
		 getDayId();
	    	// A row matching DayID with UStartPeriod '1' ticks the box; no match, including DayID
	    	// "-1", unticks it. The USex query below works the same way.
	    	String where = "_DayId"+"="+DayID+" AND "+"UStartPeriod"+" = "+"'1'";
			dbOpen();
		     c = db.query("userdefault", null, where, null, null, null, null);
		    startCycle = c.moveToFirst();
		    StartPeriod.setChecked(startCycle);
		     where = "_DayId"+"="+DayID+" AND "+"USex"+" = "+"'1'";
			 c.close();
			 c = db.query("userdefault", null, where, null, null, null, null);
			 sex = c.moveToFirst();
			Sex.setChecked(sex);
		    dbClose();
	}
	
	boolean startPeriodChanged=false;
	
	public void showToast(final String toast)
	{   
	     // Posted to the UI thread so the toast can be requested from any thread.
	     runOnUiThread(new Runnable() 
	     {
	       public void run()
	       {   
	         Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
	       }
	     });
	}




	@Override
	public void onClick(View v) {
		
		switch (v.getId()){
        case R.id.Prev:
        	// The buffer is dropped before moving, so onRestart never puts one day's text into
        	// another day.
        	toSaveText(ACTION_CLEAR);
        prevDay();
		break;
        case R.id.Next:
        	toSaveText(ACTION_CLEAR);
            nextDay();
        break;
        	
        case R.id.llPill:
        	// The field text is buffered before leaving, for onRestart to restore. Only the pill
        	// screen is started for a result (request 2), and onActivityResult reloads on
        	// RESULT_FIRST_USER.
        	toSaveText(ACTION_WRITE);
        	Intent intent1 = new Intent(this, InputPillActivity.class); // Создаем explicit intent
        	// Refreshed right before the extra is added, so DAYID is the shown date's row.
        	getOrAddDayId();
            intent1.putExtra("DAYID",DayID);
            startActivityForResult(intent1, 2);
            break;
        case R.id.llSymptom:
        	toSaveText(ACTION_WRITE);
        	Intent intent3 = new Intent(this, InputSymptomActivity.class); // Создаем explicit intent
        	getOrAddDayId();
            intent3.putExtra("DAYID",DayID);
            startActivity(intent3); 
            break;
        case R.id.llSpirits:
        	toSaveText(ACTION_WRITE);
        	Intent intent4 = new Intent(this, InputSpiritsActivity.class); // Создаем explicit intent
        	getOrAddDayId();
            intent4.putExtra("DAYID",DayID);
            startActivity(intent4); 
            break;
        case R.id.llVes:
        	toSaveText(ACTION_WRITE);
        	Intent intent5 = new Intent(this, InputWeightActivity.class); // Создаем explicit intent
        	getOrAddDayId();
            intent5.putExtra("DAYID",DayID);
            startActivity(intent5); 
            break;
        case R.id.llTemperature:
        	toSaveText(ACTION_WRITE);
        	Intent intent6 = new Intent(this, InputTemperatureActivity.class); // Создаем explicit intent
        	getOrAddDayId();
            intent6.putExtra("DAYID",DayID);
            startActivity(intent6); 
            break;
		}
		
	}




	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch (event.getAction()){
        case MotionEvent.ACTION_DOWN:
        	((Button)v).setTextColor(getResources().getColor(R.color.but_text_selected));
            break;
        case MotionEvent.ACTION_UP:
        	((Button)v).setTextColor(getResources().getColor(R.color.but_text_disselected));
            
            	// This local note hides the field of the same name; the field is not updated.
            	String note = etNote.getText().toString();
            	
            	 // The note is stored under the shown date's row.
            	 getOrAddDayId();
            	 dbOpen();
				sql.addNote(DayID, note, db);
				dbClose();
				// The buffer is cleared because the field text is now stored.
				toSaveText(ACTION_CLEAR);
				
			// The shown date goes back to the caller, so it can show the day the user ended on.
			Intent intent = new Intent();
        	intent.putExtra("DAY",Day);
        	intent.putExtra("MONTH",Month);
        	intent.putExtra("YEAR",Year);
            setResult(RESULT_OK, intent);
            finish();
            break;
		}
		// Returning false lets the button's own touch handling go on.
		return false;
	}

	
    void toSaveText(int action)
    {
    	// commit writes synchronously, so the buffer is in place before the next screen opens and
    	// onRestart reads it.
    	SharedPreferences sp = getSharedPreferences ("my_settings",MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        switch(action)
    	
    	{
    		case ACTION_CLEAR:
    			e.remove("bufferTetx");
    		break;	
    		case ACTION_WRITE:
    			e.putString("bufferTetx",etNote.getText().toString());
    		break;
    	}
        e.commit();
    
    }

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// back() finishes with a result; super still receives the key afterwards.
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	void back()
	{
		// Leaves like the save button, with the same result extras, but does not store the note
		// field.
		toSaveText(ACTION_CLEAR);	
		Intent intent = new Intent();
		intent.putExtra("DAY",Day);
    	intent.putExtra("MONTH",Month);
    	intent.putExtra("YEAR",Year);
        setResult(RESULT_OK, intent);
        finish();
	}
}
