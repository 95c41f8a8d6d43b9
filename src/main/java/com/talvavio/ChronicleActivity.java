/*
 * Lists the days that have a stored note and opens CellMenu for a day when its row is tapped, or
 * for today through the add button. onResume reloads notes with loadNote into parallel arrays and
 * rebuilds the list with fillList, so notes saved in CellMenu show on return. Each row's view id
 * is its index in those arrays, which onClick uses to pick the date.
 */
package com.talvavio;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.service.SQLHelper;
import com.service.TrackedActivity;
import com.calrodex.womancalendar.R;

public class ChronicleActivity extends TrackedActivity implements View.OnClickListener{
	Button btnAddNOte;
	ImageButton btnBack;
	SQLHelper sql;
	SQLiteDatabase db;
	LinearLayout llListNote;
	Cursor c;
	
	String itemDay[];
	String itemMonth[];
	String itemYear[];
	String itemNote[];
	String itemDate[];//склейка
	/**
	 * Number of rows from the last loadNote; it bounds every item array.
	 */
	int count;
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chronicle);
		
		
		
		initComponent();
		
	}

	@Override
	protected void onResume() 
	{
		// Old rows are removed first, or each resume would append a second copy of the list.
		llListNote.removeAllViews();
		loadNote();
		fillList();
		super.onResume();
	}

	@SuppressWarnings("deprecation")
	private void fillList() 
	{
		
		for(int i=0;i<count;i++)
    	{
    		
    		LayoutInflater ltInflater = LayoutInflater.from(getApplicationContext());
    		View customView = ltInflater.inflate(R.layout.item_chronicle, null);
    		
    		RelativeLayout rl = (RelativeLayout)customView.findViewById(R.id.lineDate);
    		TextView tvDate = (TextView)customView.findViewById(R.id.tvDate);
    		TextView tvNote = (TextView)customView.findViewById(R.id.tvNoteShort);
    		tvDate.setTextColor(Color.rgb(222, 222, 222));
    		tvDate.setText(itemDate[i]);
    		tvNote.setText(itemNote[i]);
    		// The index doubles as the view id, so onClick's default case can find the row's date
    		// in the arrays.
    		rl.setId(i);
    		rl.setOnClickListener(this);
    		llListNote.addView(customView);	
    	}
		
	}

	private void loadNote() 
	{
		dbOpen();
		String where="";
		// Only UDay carries DESC; year and month sort ascending, so March 2024 comes before April
		// 2024, and within a month the latest day is first.
		String orderBy = "UYear"+","+"UMonth"+","+"UDay"+" DESC";
		where="length("+"UNote"+")>1";
		c=db.query("userdefault", new String[] { "UDay", "UMonth", "UYear", "UNote" }, where, null, null, null, orderBy);
		count = c.getCount();
	
		itemDay=new String[count];
		itemMonth=new String[count];
		itemYear=new String[count];
		itemNote=new String[count];
		
		if (c.moveToFirst()) 
		{
    		for(int i=0;i<count;i++)
    		{
    			itemDay[i] = c.getString(0);
    			itemMonth[i] = c.getString(1);
    			itemYear[i] = c.getString(2);
    			itemNote[i] = c.getString(3);
    			c.moveToNext();
    		}
    		c.close();
        }
		dbClose();
		itemDate=new String[count];
		for(int i=0;i<count;i++)
		{
			String date="";
			// Day and month get a leading zero, and the year keeps its third and fourth
			// characters: day "5", month "3", year "2024" give "05/03/24".
			if(itemDay[i].length()==1)date ="0"+itemDay[i]+"/";
			else date = itemDay[i]+"/";
			if(itemMonth[i].length()==1)date+="0"+itemMonth[i]+"/";
			else date+=itemMonth[i]+"/";
			char tmp[] = itemYear[i].toCharArray();
			date+=tmp[2]+""+tmp[3];
			itemDate[i]=date;
		}	
	}

	private void initComponent() 
	{
		llListNote=(LinearLayout)findViewById(R.id.llChronList);
		btnBack=(ImageButton)findViewById(R.id.btn_back_chronicle);
		btnAddNOte=(Button)findViewById(R.id.butAddNote);
		
		btnBack.setOnClickListener(oclBack);
		btnAddNOte.setOnClickListener(this);
		
	}
	protected void dbOpen() 
	{
		dbClose();
		sql = new SQLHelper (this);
		db=sql.getWritableDatabase();
	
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

	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		switch (id){
        case R.id.btn_back_chronicle:
            break;
        case R.id.butAddNote:
        	// No date extras, so CellMenu opens on today's date.
        	Intent intent = new Intent(this, CellMenu.class);
            startActivity(intent);
            break;
        default:
        	// Any other id is a row index set in fillList, which selects that row's stored date.
        	Intent intent1 = new Intent(this, CellMenu.class);
        	intent1.putExtra("DAY", Integer.parseInt(itemDay[id]));
        	intent1.putExtra("MONTH", Integer.parseInt(itemMonth[id]));
        	intent1.putExtra("YEAR", Integer.parseInt(itemYear[id]));
            startActivity(intent1);
            break;
		}
		
		
	}
}
