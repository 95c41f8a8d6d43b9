package com.talvavio;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.action.ActionItem;
import com.action.QuickAction;
import com.ralrazo.ColssFrame;
import com.ralrazo.MonthChoosClass;
import com.ralrazo.calculate_calendar;
import com.component.ThreeInt;
import com.service.ConfigurationApp;
import com.service.SQLHelper;
import com.service.TrackedActivity;
import com.calrodex.womancalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarActivity extends TrackedActivity implements View.OnClickListener,View.OnTouchListener {
    
	//Интерфейс Активити
	private LinearLayout[] Row;
	private ColssFrame[][] Cell;
	private Button BNext;
	private Button BPrev;
	private ImageButton ButMenu;
	private ImageButton ButHelp;
	private TextView textNote;
	private MonthChoosClass mcc;
	//END Интерфейс Активити
	
	//Системные переменные и объекты
	private String[][] calendarMatrix;
	private calculate_calendar cd;
	private String[] streemCalendar;
	private SQLiteDatabase db;
	private Cursor cursor;
	private Cursor c;
	private String[][] configArray;
	private boolean checkout[];
	//END Системные переменные и объекты
	
	//Текущие день, месяц, год
	private int DayActual;
	private int MonthActual;
	private int YearActual; 
	//Буфер для постоянно кликаемых ячеек
	public int bufferDay=0;
	public int bufferMonth=0;
	public int bufferYear=0;
	public int bufferDayLast=0;
	public int bufferMonthLast=0;
	public int bufferYearLast=0;
	//Переменные для определение положения кликнутой ячейки
	public int SelektedCellI=0;
    public int SelektedCellJ=0;
	//Массивы для хранения информации с БД
	private int [][] MStart;
	private int [][] MDayId;
	private int [][] MSpirit;
	private int [][] MPill;
	private String [][] MNote;
	private int [][] MDOC; //День цикла
	private int [][] MSex;
	private int [][] MFlower;
	
	//Тип идентификаторов
	int idMyear;
	int idMmonth;
	private int idMday;
	private int idMdayofci;
	private int idMnote;
	private int idMstartper;
	int idMsymptom;
	int idMves;
	int idMrost;
	int idMtemperature;
	int idMpill;
	private int idMsex;
	private int idMflower;
	private int idMspirits;

	//Определяет какой день недели будет первым в календере. По умолчаню это понедельник.
	private boolean StartWeakMon=true;
	
	//Мгновенная скорость жеста, по Х и У
	private static final int VELOCITY = 100;
	
	//Мгновеная дистанприя двиничия пальца
	private static final int DISTANCE = 50;
	
    private int width;
	private SQLHelper sql;
	
	private GestureDetector gd;
	private long tapTime = 0;
	
	private int[] moodIcons;
	 
	private LinearLayout llMood;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_calendar);
		initializate(this);
		makeContextMenu();
		//Обьект для взаимодействия с БД
			sql=new SQLHelper(this);
		//END Обьект для взаимодействия с БД
		
		ImageButton ibBack=(ImageButton)findViewById(R.id.btn_back_calendar);
		ibBack.setOnClickListener(oclBack);
		
		BNext=mcc.getNextButton();
		BNext.setOnClickListener(this);
		
		BPrev=mcc.getPrevButton();
		BPrev.setOnClickListener(this);
		
		//Кнопка меню
		ButMenu=(ImageButton)findViewById(R.id.iButMenu);
		ButMenu.setOnClickListener(this);
		//END Кнопка меню
		
		//Кнопка хелп
		ButHelp=(ImageButton)findViewById(R.id.iButHelp);
		ButHelp.setOnClickListener(this);
		
		//Текст заметки по дню
		textNote=(TextView)findViewById(R.id.textNote);
		
		gd = new GestureDetector(new android.view.GestureDetector.OnGestureListener() {

				public boolean onDown(MotionEvent e) {
				 /*******Диалог для заметки*********/
						if (System.currentTimeMillis() - tapTime < 250) {
							// Request code 1 marks the day menu. onActivityResult does not look at
							// request codes.
							Intent intent = new Intent(CalendarActivity.this,CellMenu.class);
							  intent.putExtra("DAY", bufferDay);
							  intent.putExtra("MONTH", MonthActual);
							  intent.putExtra("YEAR", YearActual);
							  startActivityForResult(intent,1);
	                    }
						tapTime = System.currentTimeMillis();
						return true;
				}
	
				public boolean onFling(MotionEvent e1, MotionEvent e2,
						float velocityX, float velocityY) {
					// The finger must travel more than DISTANCE px and move faster than VELOCITY
					// px/s. A right-to-left swipe goes to the next month, and December wraps to
					// January of the next year.
					if ((e1.getX() - e2.getX()) > DISTANCE &&Math.abs(velocityX) > VELOCITY) {
		                //Влево >>
						returnStatusCellBackground();//Обесцвечение выделенной ячейки
						clearMatrixCalendar();
						clearCalendar();
	                	if(MonthActual!=12)
	                	{
	                		MonthActual++;
	                	} else {
	                		MonthActual=1;
	                		YearActual++;
	                	}
	               change(MonthActual,YearActual);
		            } else if ((e2.getX() - e1.getX()) > DISTANCE &&Math.abs(velocityX) > VELOCITY) {
		            	returnStatusCellBackground();//Обесцвечение выделенной ячейки
		            	clearMatrixCalendar();
		            	clearCalendar();
		            	if(MonthActual!=1)
		            	{
		            		MonthActual--;
		            	} else {
		            		MonthActual=12;
		            		YearActual--;
		            	}
		               change(MonthActual,YearActual);
			        }
					return false;
				}
	
				// A long press opens the same day menu for the last touched day.
				public void onLongPress(MotionEvent e) {
				 /*******Диалог для заметки*********/
						Intent intent = new Intent(CalendarActivity.this,CellMenu.class);
						  intent.putExtra("DAY", bufferDay);
						  intent.putExtra("MONTH", MonthActual);
						  intent.putExtra("YEAR", YearActual);
						  startActivityForResult(intent,1);
				}
	
				public boolean onScroll(MotionEvent e1, MotionEvent e2,
						float distanceX, float distanceY) {
					
					return false;
				}
	
				public void onShowPress(MotionEvent e) {
					
				}
	
				public boolean onSingleTapUp(MotionEvent e) {
					return false;
				}
				 });
		setMenstrualBg();
		
		// The position in this array is the mood value stored in the spirits table.
		moodIcons=new int[7];
		moodIcons[0]=R.drawable.ic_sm1_happy;
		moodIcons[1]=R.drawable.ic_sm2_inlove;
		moodIcons[2]=R.drawable.ic_sm3_sad;
		moodIcons[3]=R.drawable.ic_sm4_angry;
		moodIcons[4]=R.drawable.ic_sm5_indifferent;
		moodIcons[5]=R.drawable.ic_sm6_disappointing;
		moodIcons[6]=R.drawable.ic_sm7_sleeping;
		llMood=(LinearLayout)findViewById(R.id.llStatusList);
	}
	
	/*
	 * Настройки меню
	 */
	private static final int ID_HOME=1;
	private static final int ID_GRAF=2;
	private static final int ID_OPTI=3;
	private static final int ID_EDIT=4;
	private QuickAction quickAction;
	/**
	 * Expects a BitmapDrawable and scales it to 80x80 px for the menu icon.
	 */
	private Drawable resizeDrawable(Drawable dr)
	{
		
		Bitmap bitmap=((BitmapDrawable)dr).getBitmap();
		return new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(bitmap, 80, 80, true));
		
	}
	 private void makeContextMenu()
		{
			Drawable dr1=getResources().getDrawable(R.drawable.back_but_home);
			Drawable dr2=getResources().getDrawable(R.drawable.back_but_graf);
			Drawable dr3=getResources().getDrawable(R.drawable.back_but_option);
			Drawable dr4=getResources().getDrawable(R.drawable.back_but_note);
			
			ActionItem home=new ActionItem(ID_HOME,getString(R.string.titel_menu_home), resizeDrawable(dr1));
			ActionItem graf=new ActionItem(ID_GRAF,getString(R.string.str_menu_garf), resizeDrawable(dr2));
			ActionItem opt=new ActionItem(ID_OPTI,getString(R.string.str_menu_opt), resizeDrawable(dr3));
			ActionItem note=new ActionItem(ID_EDIT,getString(R.string.str_menu_note), resizeDrawable(dr4));
			
			quickAction=new QuickAction(this,LinearLayout.VERTICAL);
			quickAction.addActionItem(home,true); 
			quickAction.addActionItem(graf);
			quickAction.addActionItem(opt);
			quickAction.addActionItem(note);
			
			quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener(){
				public void onItemClick(QuickAction source, int pos, int actionId) {
					switch(actionId)
					{
						case ID_HOME:
							//Кнопка для возврата в главное меню
						  	 Intent intent=new Intent(CalendarActivity.this,MainMenuActivity.class);
							 startActivity(intent);
							 break;
						case ID_GRAF:
							Intent intentGraf=new Intent(CalendarActivity.this,GrafikActivity.class);
							startActivity(intentGraf);
							break;
						// Only the options entry finishes this screen; the others leave it on the
						// back stack.
						case ID_OPTI:
							//Переход на страничку опции
							Intent mIntentopt=new Intent(CalendarActivity.this,OptionActivity.class);
							 startActivity(mIntentopt);
							 finish();
						  break;
						case ID_EDIT:
							// The note entry always opens today's date, not the selected one.
							Date date=new Date();
							int DayActual=date.getDate();
						    int MonthActual=date.getMonth()+1;
							int YearActual=date.getYear()+1900;
							
							Intent mIntentnot=new Intent(CalendarActivity.this,ChronicleActivity.class);

						    mIntentnot.putExtra("DAY", DayActual);
					    	mIntentnot.putExtra("MONTH", MonthActual);
					    	mIntentnot.putExtra("YEAR", YearActual);
					    
						    startActivity(mIntentnot);
						  break;
					}
				}
			});
			quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
				public void onDismiss() {
				}
			});
		}
	public void onConfigurationChanged(Configuration newConfig) {
	     super.onConfigurationChanged(newConfig);
	    }
	
	//Стартовая загрузка данных из БД
	void initializate(Activity act)
	{
		ConfigurationApp conf=new ConfigurationApp(getApplicationContext());
		configArray=conf.getConfig();
		// Only "monday" or "sunday" changes the first weekday. Any other value keeps the Monday
		// default.
		if(configArray[0][1].intern()=="monday".intern())
		{
			StartWeakMon=true;
		}
		if(configArray[0][1].intern()=="sunday".intern())
		{
			StartWeakMon=false;
		}
		//**************Инициализация исходных данных*****************
		calendarMatrix=new String[6][7];
		// Both buffers are handed to build_calendar, which fills them for the current month.
		// calendarMatrix holds day numbers as strings and "" for empty cells.
		streemCalendar=new String[49];
		
		// Текущая дата
		  Date date=new Date();
		  // Date.getMonth is 0-based and getYear counts from 1900, so both are adjusted to a
		  // 1-based month and a full year.
		  DayActual=date.getDate();
		  MonthActual=date.getMonth()+1;
		  YearActual=date.getYear()+1900; 
		//-------------------------------------------------SetChoosMonth------------------------------------------------------
		LinearLayout monthlayout=(LinearLayout)findViewById(R.id.MonthChoosSpace);
		mcc=new MonthChoosClass(getApplicationContext());
		mcc.setColorText(getResources().getColor(R.color.but_text_disselected));
		monthlayout.addView(mcc);
		 //Инициалищация календефя
		  cd=new calculate_calendar();
		  cd.build_calendar(MonthActual, YearActual, calendarMatrix, streemCalendar,StartWeakMon);
		  //END Инициалищация календефя
		  
		  //Инициализация строк
			Row=new LinearLayout[6];
			Row[0]=(LinearLayout)findViewById(R.id.RowC1);
			Row[1]=(LinearLayout)findViewById(R.id.RowC2);
			Row[2]=(LinearLayout)findViewById(R.id.RowC3);
			Row[3]=(LinearLayout)findViewById(R.id.RowC4);
			Row[4]=(LinearLayout)findViewById(R.id.RowC5);
			Row[5]=(LinearLayout)findViewById(R.id.RowC6);
			//END Инициализация строк
			
			//Строка дней недели
			String[] dayofweak;
			if(!StartWeakMon)
			{
				dayofweak=getResources().getStringArray(R.array.dayOfWeek_S);
			} else {
				dayofweak=getResources().getStringArray(R.array.dayOfWeek_M);
			}
			
			Display display = getWindowManager().getDefaultDisplay(); 
		    width = display.getWidth();  
		    
			//Добавление дней недели в верхнюю строку календаря
				LinearLayout tDayofWeek=(LinearLayout)findViewById(R.id.TitelCalendar);
				for(int i=0;i<dayofweak.length;i++)
				{
					TextView tv=new TextView(getApplicationContext());
					tv.setText(dayofweak[i]);
					// Each column gets width/7 px. On a 720 px screen that is 102 px, and the
					// remaining 6 px are unused.
					tv.setLayoutParams(new LayoutParams(width/7, LayoutParams.WRAP_CONTENT));
					tv.setTextColor(getResources().getColor(R.color.but_text_disselected));
					tv.setGravity(Gravity.CENTER);
					tDayofWeek.addView(tv);
				}
			//END Строка дней недели
			//Массив для хранения заметок
					MNote=new String[6][7];
				//END Массив для хранения заметок
				//Массив для хранения Дня Цикла
					MDOC=new int[6][7];
				//END Массив для хранения Дня Цикла
				//Массив для хранения сексуальной активности
					MSex=new int[6][7];
				//END Массив для хранения сексуальной активности	
				//Массив для хранения менструации
					MFlower=new int[6][7];
				//END Массив для хранения менструации
				//Массив для хранения дни начала месяцев
					MStart=new int[6][7];
				//END Массив для хранения дни начала месяцев
				//Массив для хранения DayID
					MDayId=new int[6][7];
				//END Массив для хранения DayID
				//Массив для хранения SPIRITS
					MSpirit=new int[6][7];
				//END Массив для хранения SPIRITS
				//Массив для хранения PILL
					MPill=new int[6][7];
				//END Массив для хранения PILL
			
			//Загрузка данных с БД
			  getDataFromDB(MonthActual, YearActual);
			//END Загрузка данных с БД
			
			//Заполнение сеток значениями
			  int WView=width/7;
			  // Cells are created once here and reused for every month. change and clearCalendar
			  // only refill them.
			  Cell=new ColssFrame[6][7];
				for(int i=0;i<6;i++)
					{
						for(int j=0;j<7;j++)
						{
							Cell[i][j]=new ColssFrame(getApplicationContext());
							Cell[i][j].setLayoutParams(new LayoutParams(WView,LayoutParams.WRAP_CONTENT));
							Cell[i][j].setDay(calendarMatrix[i][j]);
							Cell[i][j].setBackgroundResource(R.drawable.background_small_cell);
							Cell[i][j].getDayOfCircleTextView().setTextColor(getResources().getColor(R.color.text_dayofcicle));
							Cell[i][j].getDayTextView().setShadowLayer(1, 0, 0, getResources().getColor(R.color.text_shodow_red));
							Cell[i][j].getDayOfCircleTextView().setShadowLayer(1, 0, 0, getResources().getColor(R.color.but_text_disselected));
							Cell[i][j].getDayTextView().setTextColor(getResources().getColor(R.color.text_dayofmonth));
							
							//Если ячейка пустая, чистим ее
							if(calendarMatrix[i][j].intern()=="".intern())
							{
								Cell[i][j].clearCell();
							}
							/*Если текущая дата совпадает с настоящей, то перекращиваем ее
							 * в красный цвет и отображаем как текущий день
							 */
							if(calendarMatrix[i][j].intern()==((Integer)DayActual).toString().intern())
							{
								Cell[i][j].getDayTextView().setTextColor(getResources().getColor(R.color.text_current_day));
							}
							//Заполнение информацией о сексуальной актиности, менструации, ...
							fillCell(Cell[i][j],i,j);
							Row[i].addView(Cell[i][j]);
						}
					}
		//END Инициализация строк
	  
	  RelativeLayout svNoteLayout=(RelativeLayout)findViewById(R.id.svNote);
	  svNoteLayout.setOnClickListener(this);
	  ScrollView textNote2=(ScrollView)findViewById(R.id.svNote2);
	  textNote2.setOnClickListener(this);
	  LinearLayout ll=(LinearLayout)findViewById(R.id.svNote3);
	  ll.setOnClickListener(this);
	  assignmentListener();
	  // Startup ends by attaching touch listeners to non-empty cells only.
	  System.gc();
	}
	//END Стартовая загрузка данных из БД
	
	//Функция которая осуществляет проверку на принадлежность даты текущему диапозону двух дат
	boolean isWithinRange(Calendar testDate,Calendar startDate,Calendar endDate)
	  {
	    return !(testDate.before(startDate) || testDate.after(endDate));
	  }
	
	//Заполнение информацией ячеек
	//В данной ф-ции идет заполнение информацией о заметке, таблетках,
	//сексуальной активности, менструации
	//и так же CircleDay - количество дней месяца с начало месенструации
	void fillCell(ColssFrame cell,int i,int j)
	{
			//Проверка заметки
				if(MNote[i][j]!=null)
				{
					cell.getFirstImg().setImageResource(R.drawable.edit_icon);
					cell.getFirstImg().setVisibility(View.VISIBLE);
				}
			//END Проверака заметки
			//Проверка Pills
				if(MPill[i][j]!=0)
				{
					cell.getThirdImg().setImageResource(R.drawable.pill_icon);
					cell.getThirdImg().setVisibility(View.VISIBLE);
				}
			//END Проверка Pills
			
			//Проверка сексуальной активности
				if(MSex[i][j]==1)
				{
					cell.getfifthImg().setImageResource(R.drawable.love_icon);
					cell.getfifthImg().setVisibility(View.VISIBLE);
				}
				
			//END Проверка сексуальной активности
				
			//Проверка менструации
				if(MFlower[i][j]==1)
				{
					cell.getFourthImg().setImageResource(R.drawable.flower_pink_icon);
					cell.getFourthImg().setVisibility(View.VISIBLE);
				} else if(MFlower[i][j]==2)
				{
					cell.getFourthImg().setImageResource(R.drawable.flower_red_icon);
					cell.getFourthImg().setVisibility(View.VISIBLE);
				}
			//END Проверка менструации
				
				//Проверка дня цикла
				if(MDOC[i][j]!=-1)
				{
					cell.setDayOfCircle(((Integer)MDOC[i][j]).toString());
					if(MDOC[i][j]==0)
					{
						cell.setDayOfCircle("");
						cell.setBackgroundResource(R.drawable.background_small_cell);
					}
				}
				//END Проверка дня цикла
	}
	//END Заполнение информацией ячеек
	
	//Получение информации с БД и загрузка ее в массивы
	void getDataFromDB(int MonthActual,int YearActual)
	{
			sql=new SQLHelper(this);
		    db= sql.getWritableDatabase();
		    
		  //Идет процедура выборки из таблицы pill данных
			    cursor=db.query("pill", null, null, null, null, null, null);
		    //Переночиваем данные в массив
			    int[] tmpPillAr=new int[cursor.getCount()];
			    cursor.moveToFirst();
			    for(int i=0;i<cursor.getCount();i++)
			    {
			    	tmpPillAr[i]=cursor.getInt(1);
			    	cursor.moveToNext();
			    }
			 //END Переночиваем данные в массив
		    cursor.close();
		  //END Идет процедура выборки из таблицы pill данных
		    
		  //Идет процедура выборки из таблицы SPIRITS данных
		    cursor=db.query("spirits", null, null, null, null, null, null);
		    //Переночиваем данные в массив
		    int[][] tmpSpyritAr=new int[2][cursor.getCount()];
		    cursor.moveToFirst();
		    for(int i=0;i<cursor.getCount();i++)
		    {
		    	tmpSpyritAr[0][i]=cursor.getInt(0);
		    	tmpSpyritAr[1][i]=cursor.getInt(1);
		    	cursor.moveToNext();
		    }
			cursor.close();
		//END Идет процедура выборки из таблицы SPIRITS данных
			
		  //Идет процедура выборки из таблицы UserDefault данных
			  int day;
			  // Month and year are plain ints, so building the filter by concatenation yields only
			  // digits here.
			  String where="UMonth"+"="+String.valueOf(MonthActual)
					  		+" AND "+"UYear"+"="+String.valueOf(YearActual);
			 try
			 {
			    cursor = db.query("userdefault", null, where, null, null, null, null); 
			 } catch(Exception ex)
			 {
				 throw new RuntimeException(ex);
			 }
			  
			  //Перенесение данных с курсора в массив
				  if (cursor.moveToFirst()) { 
					    idMdayofci = cursor.getColumnIndex("UDOfCircle"); 
					    idMday = cursor.getColumnIndex("UDay");
					    idMnote=cursor.getColumnIndex("UNote");
					    idMstartper=cursor.getColumnIndex("UStartPeriod");
					    idMves=cursor.getColumnIndex("UWeight");
					    idMrost=cursor.getColumnIndex("UGrowth");
					    idMtemperature=cursor.getColumnIndex("UTemprete");
					    idMsex=cursor.getColumnIndex("USex");
					    idMflower=cursor.getColumnIndex("UFlower");
					    idMspirits=cursor.getColumnIndex("UIdSpirit");
					    
					    
					    do {
					    	day= cursor.getInt(idMday); 
					    	boolean estcontact=false;
					    	int i=0;
					    	int j=0;
					    	//Проходясь по сетке проверим, был ли текущий день в календаре
					    	for(int n=0;n<6;n++)
					    	{
					    		for(int m=0;m<7;m++)
					    		{
					    			// If a day number appears more than once in the grid, the last
					    			// match wins.
					    			if(((Integer)day).toString().intern()==calendarMatrix[n][m].intern())
					    			{
					    				i=n;j=m;
					    				estcontact=true;
					    			}
					    		}
					    	}
					    		
					    	
					    	//Если присудствует в таблице
					    	if(estcontact)
					    	{
					    		//Перенесение заметки
						    	  if(cursor.getString(idMnote).length()>1)
						    	  {
						    		  
						    		  MNote[i][j]=cursor.getString(idMnote);
						    	  }
						    	//END Перенесение заметки
					    		
					    		//Перенос DayId
					    		MDayId[i][j]=cursor.getInt(cursor.getColumnIndex("_DayId"));
					    		//END Перенос DayId
					    		
					    		//Перенесение информации о дне цикла
					    		  MDOC[i][j]=cursor.getInt(idMdayofci);
					    		//Перенесение информации о дне цикла
					    		  
					    		//Перенесение информации о сексуальной активности
							      MSex[i][j]=cursor.getInt(idMsex);
								//Перенесение информации о сексуальной активности
							      
							    //Перенесение информации о менструации в переменную
									   MFlower[i][j]=cursor.getInt(idMflower);
								//END Перенесение информации о менструации в переменную
									  
								//Перенесение инфомации spirits
									MSpirit[i][j]=cursor.getInt(idMspirits);
								//END Перенесение инфомации spirits
									  
								//Перенесение информации о начале иенструации
									    	MStart[i][j]=cursor.getInt(idMstartper);
								//END Перенесение информации о начале иенструации
								//Проверка PILL
									    	//Цикл для выборки таблицы pill, 
									    	///является ли текущий DayId одним из сиска таблицы pill
									    	for(int r=0;r<tmpPillAr.length;r++)
									    	{
									    		if(MDayId[i][j]==tmpPillAr[r])
									    		{
									    			MPill[i][j]=1;break;
									    		} else {
									    			MPill[i][j]=0;
									    		}
									    	}
								//END Проверка PILL
					    	}
				    } while (cursor.moveToNext()); 
				  }
				  cursor.close();
			//END Перенесение данных с курсора в массив
			  db.close();
		 //END Идет процедура выборки из таблицы UserDefault данных
	}
	//END Получение информации и загрузка ее в массивы
	
	//Изменение текущего календаря, с Дата1 на Дата2
	  void change(int month,int year)
	  {
		  mcc.getMonthView().setText(((Integer)month).toString());
		  mcc.getYearView().setText(((Integer)year).toString());
		  				// The grid is rebuilt from the MonthActual and YearActual fields, not from
		  				// the parameters, which only set the labels; every caller passes those
		  				// same fields, so the two agree.
		  				cd.build_calendar(MonthActual, YearActual, calendarMatrix,streemCalendar,StartWeakMon);
				  Date InDate=new Date();
				  int InDay=InDate.getDate();
				  int InMonth=InDate.getMonth()+1;
				  int InYear=InDate.getYear()+1900;
				  
				  getDataFromDB(MonthActual, YearActual);
				  for(int i=0;i<6;i++)
				  {
					  for(int j=0;j<7;j++)
					  {
						  	Cell[i][j].getDayTextView().setTextColor(getResources().getColor(R.color.text_dayofmonth));
							Cell[i][j].getDayTextView().setShadowLayer(1, 0, 0, getResources().getColor(R.color.text_shodow_red));
							// The non-short-circuit & evaluates all three tests. Today is
							// highlighted only when year, month and day all match.
							if(YearActual==InYear&MonthActual==InMonth
									&calendarMatrix[i][j].intern()==((Integer)InDay).toString().intern())
							{
								Cell[i][j].getDayTextView().setTextColor(getResources().getColor(R.color.text_current_day));
							}
						  Cell[i][j].setDay(calendarMatrix[i][j]);
						  fillCell(Cell[i][j], i, j);
					  }
				  }
			assignmentListener();
			setMenstrualBg();
			System.gc();
	  }
	//END Изменение текущего календаря, с Дата1 на Дата2
	
	//Обработчик нажатий текущего диалога
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			  case R.id.svNote3:
				  Intent intent = new Intent(CalendarActivity.this,CellMenu.class);
				  // With no cell selected yet, the note panel opens today's date.
				  if(bufferDayLast==0&bufferMonthLast==0&bufferYearLast==0)
				  {
					  intent.putExtra("DAY", DayActual);
					  intent.putExtra("MONTH", MonthActual);
					  intent.putExtra("YEAR", YearActual);
				  } else {
					  intent.putExtra("DAY", bufferDayLast);
					  intent.putExtra("MONTH", bufferMonthLast);
					  intent.putExtra("YEAR", bufferYearLast);
				  }
				  startActivityForResult(intent,1);
				  break;
			  case R.id.iButMenu:
				  quickAction.show(v);
					quickAction.setAnimStyle(4);
				  break;
			  case R.id.iButHelp:
				  Intent mIntentHelp=new Intent(CalendarActivity.this,HelpActivity.class);
				  startActivity(mIntentHelp);
				  break;
			  case R.id.iVprevm:
				  prevMonth();break;
			  case R.id.iVnextm:
				  nextMonth();break;
			  }
	}
	
	//Переключение на следующий месяц
	void nextMonth()
	{
		returnStatusCellBackground();//Обесцвечение выделенной ячейки
		clearCalendar();
		clearMatrixCalendar();
		if(MonthActual!=12)
		{
			MonthActual++;
		} else {
			MonthActual=1;
			YearActual++;
		}
		change(MonthActual,YearActual);
	}
    //END Переключение на следующий месяц
	
	//Переключение на предыдущий месяц
	void prevMonth()
	{
		returnStatusCellBackground();//Обесцвечение выделенной ячейки
		clearCalendar();
		clearMatrixCalendar();
		if(MonthActual!=1)
    	{
    		MonthActual--;
    	} else {
    		MonthActual=12;
    		YearActual--;
    	}
		change(MonthActual,YearActual);
	}
	//END Переключение на предыдущий месяц
	
	public boolean onTouch(View v, MotionEvent event) {
		// Only grid cells are handled, matched by class name. Every event still returns true, so
		// the view keeps receiving the rest of the touch sequence.
		if(v.getClass().toString().intern()==("class com.ralrazo.ColssFrame").intern())
		{
			// Events go to the gesture detector first, so double taps, long presses and flings on
			// a cell are seen.
			gd.onTouchEvent(event);
			int hi;
			int wi;
			if(((ColssFrame)v).getDayTextView().getText()!=("").intern())
			{
				bufferDay=Integer.parseInt((String)((ColssFrame)v).getDayTextView().getText());
			}
			bufferMonth=MonthActual;
			bufferYear=YearActual;
			
			 hi=((ColssFrame)v).getHeight();
			 wi=((ColssFrame)v).getWidth();
			 returnStatusCellBackground();//Обесцвечение выделенной ячейки
			((ColssFrame)v).setBackgroundResource(R.drawable.background_cell_activ);
			((ColssFrame)v).setLayoutParams(new LinearLayout.LayoutParams(wi, hi));
			// The "Last" buffers mark the selected cell. returnStatusCellBackground and the note
			// button depend on them.
			bufferDayLast=bufferDay;
			bufferMonthLast=bufferMonth;
			bufferYearLast=bufferYear;
			int i=0;
			int j=0;
			int iDay = 0;
			int jDay = 0;
			for(i=0;i<6;i++)
			 {
				 for(j=0;j<7;j++){
					 if(calendarMatrix[i][j].intern()==((Integer)bufferDay).toString().intern())
				     {
					     iDay=i;jDay=j;
				     }
					 
				}
			 }
			 // If the day is not found in the grid, the note of cell [0][0] is shown.
			 textNote.setText(MNote[iDay][jDay]);
			 String di=getDayId(((Integer)bufferDay).toString(),((Integer)MonthActual).toString(),((Integer)YearActual).toString());
				 
				loadPillsMood(di);
			 return true;
		}
		return true;
	}
	
	//Очистить календарь
	void clearCalendar()
	{
		for(int i=0;i<6;i++)
		 {
			 for(int j=0;j<7;j++){
			 Cell[i][j].clearCell();
			 textNote.setText("");
		 }
		}
					 MDayId=new int [6][7];
				//END Массив для хранения DayID
				//Массив для хранения SPIRITS
					MSpirit=new int [6][7];
				//END Массив для хранения SPIRITS
				//Массив для хранения PILL
					MPill=new int [6][7];
				//END Массив для хранения PILL
				//Массив для хранения заметок
					MNote=new String[6][7];
				//END Массив для хранения заметок
				//Массив для хранения Дня Цикла
					MDOC=new int [6][7];
				//END Массив для хранения Дня Цикла
				//Массив для хранения сексуальной активности
					MSex=new int [6][7];
					MFlower=new int [6][7];
				//END Массив для хранения сексуальной активности
				MSpirit=new int [6][7];
				//END Массив для хранения дни начала месяцев
					MStart=new int [6][7];
				//END Массив для хранения дни начала месяцев
					llMood.removeAllViews();
	}
	//END Очистить календарь
	
	//Очистить массив
	void clearMatrixCalendar()
	{
		for(int i=0;i<6;i++)
		 {
			 for(int j=0;j<7;j++)
			 {
				 calendarMatrix[i][j]="";
			 }
		 }
	}
	//END Очистить массив
	
	//Возвращение цвета ячейки в исходное состояние
		void returnStatusCellBackground()
		{
			 // All three zero means no cell has been selected yet, so there is nothing to restore.
			 // This reads calendarMatrix, so it must run before clearMatrixCalendar empties it.
			 if(bufferDayLast!=0&bufferMonthLast!=0&bufferYearLast!=0)
			 {
				 
				 int i=0;int j=0;
				 int bufferRow=0,bufferCol=0;
				 int dayFromCalendar;
			 	  // The last grid cell whose number equals bufferDayLast wins. If none matches,
			 	  // row and column stay 0.
			 	  for(i=0;i<6;i++)
					  {
						  for(j=0;j<7;j++)
						  {
								  if(calendarMatrix[i][j]=="")
								  {
									  dayFromCalendar=0;
								  } else {
									  dayFromCalendar=Integer.parseInt(calendarMatrix[i][j]);
								  }
							  if(dayFromCalendar==bufferDayLast)
							  {
								  bufferRow=i;
								  bufferCol=j;
							  }
						  }
					  }
			 	String text=Cell[bufferRow][bufferCol].getDayOfCircleTextView().getText().toString();
			 	// Cycle days 1 to the "d_menst" length get the menstrual background and the rest,
			 	// a cell with no cycle-day text too, the plain one.
			 	if(text.intern()!=("").intern())
			 	{
				 	 int daytmp=Integer.parseInt(text);
				 	 if(daytmp>0&daytmp<=getSharedPreferences("my_settings",MODE_PRIVATE).getInt("d_menst",5))
					  {
						  Cell[bufferRow][bufferCol].setBackgroundResource(R.drawable.background_small_cell_m);
					  }else {
						  Cell[bufferRow][bufferCol].setBackgroundResource(R.drawable.background_small_cell);
					  }
			 	} else {
			 		Cell[bufferRow][bufferCol].setBackgroundResource(R.drawable.background_small_cell);
			 	}
			 }
		}
	//END Возвращение цвета ячейки в исходное состояние
		
		void assignmentListener()
		{
			for(int i=0;i<6;i++)
				 {
					 for(int j=0;j<7;j++)
					 {
						 if(calendarMatrix[i][j].intern()!="".intern())
						 {
							 Cell[i][j].setOnTouchListener(this);
						 } else {
							 Cell[i][j].setOnTouchListener(null);
						 }
					 }
				 }
		}
	
	void setMenstrualBg()
	{
		for(int i=0;i<6;i++)
		{
			for(int j=0;j<7;j++)
			{
				String str=Cell[i][j].getDayOfCircleTextView().getText().toString();
			 	if(str.intern()!=("").intern())
			 	{
			 		int daytmp=Integer.parseInt(str);
			 		// Cycle days from 1 to the "d_menst" preference, default 5, get the menstrual
			 		// background. With a value of 7, days 1 to 7 are marked.
			 		int por = getSharedPreferences("my_settings",MODE_PRIVATE).getInt("d_menst",5);
			 		 	if(daytmp>0&daytmp<=por)
						 {
			 				Cell[i][j].setBackgroundResource(R.drawable.background_small_cell_m);
						 } else {
							 Cell[i][j].setBackgroundResource(R.drawable.background_small_cell);
						 }
			 	}
			}
		}
	}
	
	protected void dbOpen()
	{
		  // Any previous helper and database are closed before a new pair is opened.
		  dbClose();
		  sql=new SQLHelper(this);
		  db= sql.getWritableDatabase();
	}
	
	protected void dbClose()
	{
		  // Each close is skipped when its field is null, so this can run before anything was
		  // opened.
		  if(db!=null)db.close();
		  if(sql!=null)sql.close();
	}
	
	/**
	 * Rebuilds the details panel for one day id: mood icons, then pill names, then symptoms.
	 * Clicking each part opens its input screen with request code 2.
	 */
	void loadPillsMood(String DayID)
	{
		llMood.removeAllViews();
		
		LinearLayout llMoodList=new LinearLayout(getApplicationContext());
		llMoodList.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		llMoodList.setPadding(2, 8, 2, 8);
		llMoodList.setGravity(Gravity.CENTER);
		
			HorizontalScrollView scmood=new HorizontalScrollView(getApplicationContext());
			scmood.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			scmood.setPadding(2, 2, 2, 2); 
			scmood.addView(llMoodList);
		llMoodList.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent=new Intent(CalendarActivity.this,InputSpiritsActivity.class);

				intent.putExtra("DAY", bufferDay);
				intent.putExtra("MONTH", MonthActual);
				intent.putExtra("YEAR", YearActual);
				intent.putExtra("DAYID", getOrAddDayId());
				startActivityForResult(intent,2);
			}
		});
		//Выбор из базы данных день настроения.
		
		dbOpen();
		String whereStr="DayId"+"="+DayID+";";
		c=db.query("spirits", null, whereStr, null, null, null, null);
		if(c.moveToFirst())
		{
			int count=moodIcons.length;
			ArrayList<String> checkoutlist=new ArrayList<String>();
			do {
				// Column 0 of each spirits row is used as an index into moodIcons, so values must lie
				// from 0 to 6. Icons are drawn in moodIcons order, not row order.
				checkoutlist.add(c.getString(0));
			} while(c.moveToNext());
			checkout=new boolean[count];
			for(int j=0;j<checkoutlist.size();j++)
			{
				int m=Integer.parseInt(checkoutlist.get(j));
				checkout[m]=true;
			}
		} else {
			checkout=new boolean[moodIcons.length];
		}
		dbClose();
		if(c.moveToFirst())
		{
			int i;
			for(i=0;i<moodIcons.length;i++)
			{
				if(checkout[i])
				{
					ImageView ivtmp=new ImageView(getApplicationContext());
					ivtmp.setImageResource(moodIcons[i]);
					ivtmp.setLayoutParams(new LayoutParams(35, 35));
					ivtmp.setPadding(2, 2, 2, 2);
					llMoodList.addView(ivtmp);
				}
			}
		}
		c.close();
		llMood.addView(scmood);
		
		//Выбираем и проверяем на наличие PILL в календаре
			String selection2="_DayId"+"="+DayID;
			
			dbOpen();
		  //Выбираем справочник PILL
		  String selection3="PillId"+"="+DayID;
		  // The pill dictionary is read in PillId order, and the positions of PillDic and PillID
		  // stay aligned.
		  c=db.query("pilldic", null, null, null, null, null, "PillId");
		  
		  ArrayList<String> PillDic;
		  ArrayList<String> PillID;
		  PillDic=new ArrayList<String>();
		  PillID=new ArrayList<String>();
		  if(c.moveToFirst()){
			  do{
				  
				  PillDic.add(c.getString(c.getColumnIndex("PillName")));
				  PillID.add(c.getString(c.getColumnIndex("PillId")));
			  }while(c.moveToNext());
		  }
		  
		  String where ="DayId"+"="+DayID;
		  c.close();
		  c=db.query("pill", null, where, null, null, null, null);
		  ArrayList<String> dayPillIds = new ArrayList<String>();
		  ArrayList<String> dayPillNames = new ArrayList<String>();
		  if(c.moveToFirst())
		  {
			  do{
				  dayPillIds.add(c.getString(c.getColumnIndex("PillId")));
			  } while (c.moveToNext());
			  
			  
			  for(int j=0;j<dayPillIds.size();j++)
			  {
				  String pillId=dayPillIds.get(j);
				  // If no dictionary id matches, position stays 0 and the first dictionary name
				  // is used.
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
			  
			  String tmp="";
				 	// Names are joined with ", ". For example, "A" and "B" give "A, B".
				 	for(int j=0;j<dayPillNames.size();j++)
				 	{
				 		if(j==dayPillNames.size()-1)
						 {
				 			tmp+=dayPillNames.get(j);
						 } else {
							 tmp+=dayPillNames.get(j)+", ";
					 	}
				 	}
				 	// Joined text of two characters or less is not shown.
				 	if(tmp.length()>2)
					 {
				 		
						 LinearLayout llline=new LinearLayout(getApplicationContext());
					 	llline.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,1));
					 	llline.setBackgroundColor(getResources().getColor(R.color.log_line));
					 	llline.setPadding(0, 0, 12, 0);
					 	llMood.addView(llline);
					 
					 	TextView tvmedical=new TextView(getApplicationContext());
					 	tvmedical.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
					 	Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.pill_icon);
					 	Drawable dl=new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(bitmap, 50, 50, true));
					 	tvmedical.setCompoundDrawablesWithIntrinsicBounds(null, dl, null, null);
					 	tvmedical.setTextColor(getResources().getColor(R.color.but_text_disselected));
					 	tvmedical.setText(tmp);
					 	 tvmedical.setOnClickListener(new OnClickListener() {
					 			
					 			public void onClick(View v) {
					 				Intent intent=new Intent(CalendarActivity.this,InputPillActivity.class);
					 				
					 				intent.putExtra("DAY", bufferDay);
					 				intent.putExtra("MONTH", MonthActual);
					 				intent.putExtra("YEAR", YearActual);
					 				intent.putExtra("DAYID", getOrAddDayId());
					 				startActivityForResult(intent,2);
					 			}
					 		});
					 	llMood.addView(tvmedical);
				}
			  llMood.setPadding(0, 0, 8, 0);
		  }
		//END Выбираем и проверяем на наличие PILL в календаре
		  
		//END Выбор из базы данных день настроения.
			  
		//Выбор из базы данных о Симптомах.
		String whDB = "SyDayId"+"="+DayID;
		c.close();
		c=db.query("symptom", null, whDB, null, null, null, "SyId");
		if(c.moveToFirst())
		{
			// Column 1 is an index into the symptom string array and column 2 is how many full
			// boxes to draw. For example, [2, 3] shows the third symptom name with three boxes.
			int[][] ArrayDataIn=new int[c.getCount()][2];
			int i=0;
			
			if(c.moveToFirst())
			{
				for(i=0;i<c.getCount();i++)
				{
					ArrayDataIn[i][0]=c.getInt(1);
					ArrayDataIn[i][1]=c.getInt(2);
					c.moveToNext();
				}
			}
			
			LinearLayout llline=new LinearLayout(getApplicationContext());
		 	llline.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,1));
		 	llline.setBackgroundColor(getResources().getColor(R.color.log_line));
		 	llline.setPadding(0, 0, 12, 0);
		 	llMood.addView(llline);
			
			ImageView ivtmp=new ImageView(getApplicationContext());
			ivtmp.setImageResource(R.drawable.iv_symptoms);
			ivtmp.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			ivtmp.setPadding(2, 2, 2, 2);
			llMood.addView(ivtmp);
			
			String[] Symptom=getResources().getStringArray(R.array.symptom);
			for (i = 0; i < ArrayDataIn.length; i++)
		    {
				LinearLayout nllSymptom=new LinearLayout(getApplicationContext());
				nllSymptom.setOrientation(LinearLayout.HORIZONTAL);
				nllSymptom.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		    	TextView tvsympt=new TextView(getApplicationContext());
		    	tvsympt.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		    	tvsympt.setTextColor(getResources().getColor(R.color.but_text_disselected));
		    	tvsympt.setText(Symptom[ArrayDataIn[i][0]]);
		    	tvsympt.setPadding(0, 0, 2, 0);
		    	tvsympt.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						Intent intent=new Intent(CalendarActivity.this,InputSymptomActivity.class);
		    	
		    			intent.putExtra("DAY", bufferDay);
		    			intent.putExtra("MONTH", MonthActual);
		    			intent.putExtra("YEAR", YearActual);
		    			intent.putExtra("DAYID", getOrAddDayId());
		    			startActivityForResult(intent,2);
					}
				});
		    	
		    	
		    	for (int j = 0; j < ArrayDataIn[i][1]; j++)
		    	{
		    		ImageView ivtmp2=new ImageView(getApplicationContext());
					ivtmp2.setImageResource(R.drawable.cb_full);
					ivtmp2.setLayoutParams(new LayoutParams(25, 25));
					ivtmp2.setPadding(2, 2, 2, 2);
					nllSymptom.addView(ivtmp2);
		    	}
		    	llMood.addView(nllSymptom);
		    	llMood.addView(tvsympt);
		    }
		}		
		//END Выбор из базы данных о Симптомах.
		c.close();
		dbClose();
	}
	
	
	/**
	 * Returns the _DayId of the userdefault row for that date as a string, or "-1" when there is
	 * no such row.
	 */
	protected String getDayId(String Day,String Month,String Year)
	{
		String res="-1";
		dbOpen();
		String[] strtemp={"_DayId"};
		String selection="UDay"+"="+Day+" AND "+
			"UMonth"+"="+Month+" AND "+
			"UYear"+"="+Year;
		c = db.query("userdefault", strtemp, selection, null, null, null, null);
		
		if (c.moveToFirst()) {
		    int Dayid = c.getColumnIndex("_DayId");
		    res=c.getString(Dayid);
		}
		c.close();
		dbClose();
		return res;
	}
	
	
	
	/**
	 * Like getDayId for the tapped day, but a day without a row first gets one, with no readings,
	 * as in the day editor, so nothing is stored under "-1".
	 */
	protected String getOrAddDayId()
	{
		String Day=((Integer)bufferDayLast).toString(),Month=((Integer)bufferMonthLast).toString(),Year=((Integer)bufferYearLast).toString();
		String res=getDayId(Day,Month,Year);
		if(res.equals("-1"))
		{
			dbOpen();
			sql.insertOrUpdayData(bufferDayLast, bufferMonthLast, bufferYearLast, false, " ", null, null, 0, configArray[2][1], 0, configArray[1][1], 0, false, db);
			res=getDayId(Day,Month,Year);
		}
		return res;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The current month is redrawn first so edits made in the child screen show up. A returned
		// YEAR then moves the view to that date and reselects its day. No YEAR extra, or a null
		// intent, stops after the redraw.
		returnStatusCellBackground();//Обесцвечение выделенной ячейки
		clearCalendar();
		clearMatrixCalendar();
		change(MonthActual,YearActual);
		if(data!=null)
		{
			int day=data.getIntExtra("DAY", -1);
			int month=data.getIntExtra("MONTH", -1);
			int year=data.getIntExtra("YEAR", -1);
			
			if(year!=-1)
			{
			  moveToNeedDate(month, year);
			  
			  int i=0;int j=0,n=0,d=0;
			 	  for(i=0;i<6;i++)
				  {
					  for(j=0;j<7;j++)
					  {
						  if(((Integer)day).toString().intern()==calendarMatrix[i][j].intern())
						  {
							  d=i;n=j;
							  break;
						  }
					  }
				  }
			ColssFrame g=Cell[d][n];
			if(g.getDayTextView().getText()!=("").intern())
			{
				bufferDay=Integer.parseInt((String)g.getDayTextView().getText());
			}
			bufferMonth=MonthActual;
			bufferYear=YearActual;
			
			int hi=g.getHeight();
			int wi=g.getWidth();
			returnStatusCellBackground();//Обесцвечение выделенной ячейки
			g.setBackgroundResource(R.drawable.background_cell_activ);
			g.setLayoutParams(new LinearLayout.LayoutParams(wi, hi));
			bufferDayLast=bufferDay;
			bufferMonthLast=bufferMonth;
			bufferYearLast=bufferYear;
			int iDay = 0,jDay=0;
			for(i=0;i<6;i++)
			 {
				 for(j=0;j<7;j++){
					 if(calendarMatrix[i][j].intern()==((Integer)bufferDay).toString().intern())
				     {
					     iDay=i;jDay=j;
				     }
					 
				}
			 }
			 textNote.setText(MNote[iDay][jDay]);
			 String di=getDayId(((Integer)bufferDay).toString(),((Integer)MonthActual).toString(),((Integer)YearActual).toString());
				 
				loadPillsMood(di);
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	/**
	 * Moves one month per call through prevMonth or nextMonth and recurses until year and month
	 * match. Each step reloads the grid from the database. Going from March 2020 to January 2021
	 * takes ten steps.
	 */
	void moveToNeedDate(int month,int year)
	{
		if(year<YearActual)
		{
			prevMonth();
			moveToNeedDate(month,year);
		} else if(year>YearActual)
		{
			nextMonth();
			moveToNeedDate(month,year);
		}else if(year==YearActual){
			if(month<MonthActual)
			{
				prevMonth();
				moveToNeedDate(month,year);
			} else if(month>MonthActual)
			{
				nextMonth();
				moveToNeedDate(month,year);
			}
		}
	}
	
	/**
	 * Collects every day marked as a period start as (day, month, year) from query columns 1 to 3;
	 * _DayId in column 0 is not used.
	 */
	ArrayList<ThreeInt> getListStart()
	{
		ArrayList<ThreeInt> ar=new ArrayList<ThreeInt>();
		dbOpen();
		String where="UStartPeriod"+" = '1'";
		dbOpen();
		c=db.query("userdefault", new String[] {"_DayId","UDay","UMonth","UYear"}, where, null, null, null, null);
		if(c.moveToFirst())
		{
			int count=c.getCount();
			for(int i=0;i<count;i++)
			{
				ar.add(new ThreeInt(c.getInt(1), c.getInt(2), c.getInt(3)));
				c.moveToNext();
			}
			
		}
		c.close();
		dbClose();
		
		return ar;
	}
}
