/*
 * Runs a settings screen in which each clickable row opens a dialog or another screen. onClick
 * switches on the row's id: unit and week-start choices go to the option table through dbOpen and
 * dbClose, while menstrual length, language and the notification flag go to shared preferences.
 * Backup copies the app database to external storage, packs it with zip() and hands the archive to
 * a share chooser. Restore opens a file chooser with request code 0, and onActivityResult unpacks
 * the pick with unZipIt and copies the extracted database over the live one with copyFile.
 * Deleting all data and changing the language both start the main menu again.
 */
package com.talvavio;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import ar.com.daidalos.afiledialog.FileChooserActivity;

import com.michaelnovakjr.numberpicker.NumberPicker;
import com.service.ConfigurationApp;
import com.service.SQLHelper;
import com.service.TrackedActivity;
import com.calrodex.womancalendar.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Serves as the one click listener for all twelve option rows, which initComponent registers.
 */
public class OptionActivity extends TrackedActivity implements View.OnClickListener {
	
	
	boolean fromdropbox = false;
	
	
	/**
	 * Each row is found by id in initComponent; onClick tells the rows apart by the clicked view's
	 * id, not by these fields.
	 */
	private LinearLayout unitsRow, rateRow, startWeekRow, menstrualLengthRow, notificationRow, backupRow, languageRow, pregnancyRow, passwordRow, helpRow, 
			feedbackRow, deleteAllRow;
	
	/**
	 * Parallel arrays filled each time the language dialog opens: str_ar holds the labels shown
	 * and value_ar the language codes, so oclLanguage maps a chosen index to its code through
	 * value_ar.
	 */
	private String[] value_ar, str_ar;
	private Locale myLocale;
	
	/**
	 * Set each time the units dialog is built; the OK handler reads the checked buttons from these
	 * groups.
	 */
	private RadioGroup rgTemp, rgVes, rgRost;
	
	/**
	 * Shared handle and helper for the option-table steps; dbOpen fills them and dbClose releases
	 * them, so each query sits between the two calls.
	 */
	private SQLiteDatabase db;
    private SQLHelper sql;
	
    /**
     * Stored values of the week-start option (OptId 1); saveDay writes them, and the week-start
     * dialog maps them back to list positions.
     */
    private static String SUN = "sunday", MON = "monday";
    
    
    FileInputStream inputStream;
    
    /**
     * Preferences file "option", assigned in onCreate; load and save use it only for the bsp
     * notification flag.
     */
    private SharedPreferences spf;
    
    File currentDB;
    /**
     * Mirrors the bsp preference: load fills it before the notification dialog is shown, and the
     * checkbox listener updates it and saves it at once.
     */
    boolean bNTFStartPeriod;
    
    /**
     * Cached in onCreate and used to build the path of the live database when backing up.
     */
    String packageName;
    
    /**
     * Chunk size for the reads in zip() and for its buffered input stream.
     */
    private static final int BUFFER = 2048;
    /**
     * Path of the plain database copy on external storage; zip() reads it and writes the archive
     * to this path with "z" appended.
     */
    private String _file;
    
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, because window features can't be requested once content
		// is set.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.activity_option);
		
		initComponent();
		packageName = getPackageName();
		
		// Assigned after initComponent; the handlers that read it only run on later clicks, after
		// onCreate has returned.
		spf = getSharedPreferences("option",MODE_PRIVATE);
	}
	
	
	/**
	 * Binds the rows by id, makes them clickable and sends their clicks to onClick; the back
	 * button starts the main menu activity without finishing this one.
	 */
	private void initComponent() {
		unitsRow = (LinearLayout) findViewById(R.id.rowConfig1);
		startWeekRow = (LinearLayout) findViewById(R.id.rowConfig2);
		backupRow = (LinearLayout) findViewById(R.id.rowConfig3);
		languageRow = (LinearLayout) findViewById(R.id.rowConfig4);
		pregnancyRow = (LinearLayout) findViewById(R.id.rowConfig5);
		passwordRow = (LinearLayout) findViewById(R.id.rowConfig6);
		helpRow = (LinearLayout) findViewById(R.id.rowConfig7);
		feedbackRow = (LinearLayout) findViewById(R.id.rowConfig8);
		deleteAllRow = (LinearLayout) findViewById(R.id.rowConfig9);
		rateRow = (LinearLayout) findViewById(R.id.rowConfig10);
		
		menstrualLengthRow = (LinearLayout) findViewById(R.id.rowConfig205);
		notificationRow = (LinearLayout) findViewById(R.id.rowConfig206);
		
		ImageButton ibBack=(ImageButton)findViewById(R.id.btn_back);
	    ibBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Intent intt=new Intent(OptionActivity.this, MainMenuActivity.class);
				OptionActivity.this.startActivity(intt);
				
			}});
		
		
		unitsRow.setClickable(true);
		startWeekRow.setClickable(true);
		backupRow.setClickable(true);
		languageRow.setClickable(true);
		pregnancyRow.setClickable(true);
		passwordRow.setClickable(true);
		helpRow.setClickable(true);
		feedbackRow.setClickable(true);
		deleteAllRow.setClickable(true);
		rateRow.setClickable(true);
		menstrualLengthRow.setClickable(true);
		notificationRow.setClickable(true);
		
		
		
		unitsRow.setOnClickListener(this);
		startWeekRow.setOnClickListener(this);
		backupRow.setOnClickListener(this);
		languageRow.setOnClickListener(this);
		pregnancyRow.setOnClickListener(this);
		passwordRow.setOnClickListener(this);
		helpRow.setOnClickListener(this);
		feedbackRow.setOnClickListener(this);
		deleteAllRow.setOnClickListener(this);
		rateRow.setOnClickListener(this);
		
		menstrualLengthRow.setOnClickListener(this);
		notificationRow.setOnClickListener(this);
	}
	
	
	
	
	/**
	 * A failure while destroying the tables is logged and shown as a warning; hasVisited and the
	 * main menu are then left alone.
	 */
	private void deleteAllDAta() {
		SQLHelper sql = new SQLHelper(getApplicationContext());
		SharedPreferences sp = getSharedPreferences("my_settings", MODE_PRIVATE);
		
		try{
		SQLiteDatabase db = sql.getWritableDatabase();
		sql.destroy(db);
		db.close();
		} catch(Exception e) {
			Log.d("t1", e.toString());
			showToast(getString(R.string.str_warning));
			return;
		}
		
		SharedPreferences.Editor e = sp.edit();
		// Only hasVisited in my_settings is reset; other keys in that file, such as lang and
		// d_menst, keep their values.
		e.putBoolean("hasVisited",false);
		e.commit();
		Intent intt=new Intent(this, MainMenuActivity.class);
		startActivity(intt);
		
	}
	
	/**
	 * Posts the toast to the UI thread, so dialog handlers and catch blocks can call it from any
	 * thread.
	 */
	public void showToast(final String toast)
	{
	    runOnUiThread(new Runnable() {
	        public void run()
	        {
	            Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
	        }
	    });
	}
	
	
	
	private void load()
	{
		// False when the flag has never been saved.
		bNTFStartPeriod=spf.getBoolean("bsp",false);
	}

	private void save()
	{
	SharedPreferences.Editor ed;
	ed=spf.edit();
	ed.putBoolean("bsp", bNTFStartPeriod);
	// commit writes synchronously, so the flag is stored before the checkbox handler returns.
	ed.commit();
	}

	@Override
	public void onClick(View v) {
		LayoutInflater li = LayoutInflater.from(this);
		
		// Ids that match no case fall through the switch and do nothing.
		switch (v.getId()) {
		
		case R.id.rowConfig1:
			
			// Row 3 is read for temperature, row 2 for weight and row 1 for height, each from
			// column 1; the OK handler writes these settings to OptIds 4, 3 and 2.
			String[][] config = new ConfigurationApp(getApplicationContext()).getConfig();
			
			View dv = li.inflate(R.layout.dialog_unit, null);
			rgTemp = (RadioGroup) dv.findViewById(R.id.radioGroupTemper_opt);
			rgVes = (RadioGroup) dv.findViewById(R.id.radioGroupVes_opt);
			rgRost = (RadioGroup) dv.findViewById(R.id.radioGroupRost_opt);
			
			// Interned strings are compared by reference, which here works as a content match;
			// only the non-default unit is checked, so any other stored value leaves each group as
			// the layout sets it.
			if (config[3][1].intern() == "f".intern()) 
				rgTemp.check(R.id.radio_f_opt);
			
			if (config[2][1].intern() == "lb".intern()) 
				rgVes.check(R.id.radio_lb_opt);
			
			if (config[1][1].intern() == "inch".intern()) 
				rgRost.check(R.id.radio_du_opt);
			
			
			AlertDialog.Builder buil = new AlertDialog.Builder(this);
			buil.setView(dv)
			.setTitle(getString( R.string.str_title_units))
			.setCancelable(false)
			.setPositiveButton(getString(R.string.dialog_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							int ChekidRost = rgRost.getCheckedRadioButtonId();
							int ChekidVes = rgVes.getCheckedRadioButtonId();
							int ChekidTemper = rgTemp.getCheckedRadioButtonId();
							
							// A query stays empty when neither button of its group is checked.
							// Example: Fahrenheit and kilograms give SET OptValue='f' WHERE
							// OptId='4' and SET OptValue='kg' WHERE OptId='3'.
							String temperatureQuery="", weightQuery="", heightQuery="";
							
							if (ChekidTemper == R.id.radio_c_opt) {
								temperatureQuery += "UPDATE " + "option" + " SET "
										+ "OptValue" + "='c'"
										+ " WHERE " + "OptId" + "= '4'; ";
							} else if (ChekidTemper == R.id.radio_f_opt) {
								temperatureQuery += "UPDATE " + "option" + " SET "
										+ "OptValue" + "='f'"
										+ " WHERE " + "OptId" + "= '4'; ";
							}

							if (ChekidVes == R.id.radio_kg_opt) {
								weightQuery += "UPDATE " + "option" + " SET "
										+ "OptValue" + "='kg'"
										+ " WHERE " + "OptId" + "= '3'; ";
							} else if (ChekidVes == R.id.radio_lb_opt) {
								weightQuery += "UPDATE " + "option" + " SET "
										+ "OptValue" + "='lb'"
										+ " WHERE " + "OptId" + "= '3'; ";
							}
							
							if (ChekidRost == R.id.radio_sm_opt) {
								heightQuery += "UPDATE " + "option" + " SET "
										+ "OptValue" + "='cm'"
										+ " WHERE " + "OptId" + "= '2'; ";
							} else if (ChekidRost == R.id.radio_du_opt) {
								heightQuery += "UPDATE " + "option" + " SET "
										+ "OptValue" + "='inch'"
										+ " WHERE " + "OptId" + "= '2'; ";
							}
							
							// Each statement gets its own execSQL call, because execSQL runs a
							// single statement.
							dbOpen();
							db.execSQL(temperatureQuery);
							db.execSQL(weightQuery);
							db.execSQL(heightQuery);
							dbClose();
							
							dialog.cancel();
						}})
			.setNegativeButton(getString(R.string.dialog_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							dialog.cancel();
						}
					});

			AlertDialog ad = buil.create();
			ad.show();
			break;

		case R.id.rowConfig2:
			
			dbOpen();
			// Row OptId 1 must exist, because moveToFirst's result isn't checked before column 1
			// is read.
			Cursor c = db.query("option", null, "OptId" + "=1", null, null, null,
					null);
			c.moveToFirst();
			String str = c.getString(1);
			c.close();
			dbClose();
			int pos = -1; // Если день не определен
			// Maps monday to the first list item and sunday to the second.
			if (str.intern() == MON.intern())
				pos = 0;
			else if (str.intern() == SUN.intern())
				pos = 1;

			String[] data = new String[2];
			data[0] = getString( R.string.str_st_d_1);
			data[1] = getString( R.string.str_st_d_2);

			buil = new AlertDialog.Builder(this);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.select_dialog_singlechoice, data);
			buil.setTitle( getString( R.string.title_dialog_start_week));
			// A pick is saved at once by oclStartDay, since this dialog has no OK button.
			buil.setSingleChoiceItems(adapter, pos, oclStartDay);
			buil.create();
			buil.show();
			break;

		case R.id.rowConfig205:
			
			View vv = li.inflate(R.layout.dialog_number, null);
			final NumberPicker picker = (NumberPicker)vv.findViewById(R.id.num_picker_step);
			
			final SharedPreferences pfs=getSharedPreferences("my_settings",MODE_PRIVATE);
			
			// Shows 5 days when d_menst has never been saved.
			picker.setCurrent(pfs.getInt("d_menst", 5));
			
			AlertDialog.Builder bld = new AlertDialog.Builder(this);
			bld.setView(vv)
			.setTitle( getString( R.string.msg_dialog_menstr))
			.setCancelable(false)
			.setPositiveButton(getString(R.string.dialog_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							
							int i=picker.getCurrent();
							
							SharedPreferences.Editor sr=pfs.edit();
							
							// Only OK stores the picker value in my_settings; Cancel discards it.
							sr.putInt("d_menst",i);
							sr.commit();
							
							dialog.cancel();
						}
					})
			.setNegativeButton(getString(R.string.dialog_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							dialog.cancel();
						}
					});
			AlertDialog al = bld.create();
			al.show();
			break;

		case R.id.rowConfig206: {
			
				// Runs before the layout is inflated, so the checkbox shows the stored flag.
				load();
				
				View dvl = li.inflate(R.layout.dialog_notification, null);
				final CheckBox cbStartPeriod=(CheckBox)dvl.findViewById(R.id.cbStartPeriod);
				cbStartPeriod.setChecked(bNTFStartPeriod);
				
				// Each toggle is saved at once, so the OK button has nothing to do and any way of
				// closing the dialog keeps the change.
				cbStartPeriod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						bNTFStartPeriod=isChecked;
						save();
						
					}});
				
				AlertDialog.Builder buil1 = new AlertDialog.Builder(this);
				buil1.setView(dvl)
				.setCancelable(true)
				.setPositiveButton(getString( android.R.string.ok), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
								}})
				
				.setTitle(getString(R.string.str_notification));
								
				AlertDialog ad1 = buil1.create();
				ad1.show();
				
			}
			break;

		case R.id.rowConfig3:
			
			// The first entry of ar_backup is both the dialog title and item 0, which backs up;
			// item 1 starts restore.
			String[] strar = getResources().getStringArray(R.array.ar_backup);
			buil = new AlertDialog.Builder(this);
			buil.setTitle(strar[0]);
			buil.setItems(strar, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {

					File sd;
					File data;


					switch (item) {
					case 0:

						try {
							sd = Environment.getExternalStorageDirectory();
							data = Environment.getDataDirectory();
							// When external storage isn't writable, nothing happens and no warning
							// is shown.
							if (sd.canWrite()) {
								// The data directory plus "//data//<package>//databases//wc.db";
								// File collapses the doubled slashes into single separators.
								String currentDBPath = "//data//"
										+ packageName + "//databases//wc.db";
								String backupDBPath = "wc.db";
								
								File currentDB = new File(data, currentDBPath);
								File backupDB = new File(sd, backupDBPath);
								
								// копируем базу на карту памяти
								FileChannel src = new FileInputStream(currentDB)
										.getChannel();
								FileChannel dst = new FileOutputStream(backupDB)
										.getChannel();
								// Copies src.size() bytes from position 0, so backupDB is a full
								// copy before it is zipped.
								dst.transferFrom(src, 0, src.size());
								src.close();
								dst.close();

								_file = backupDB.toString();
								zip();
								
								// Removing the plain copy once the archive exists leaves only the
								// archive on external storage.
								backupDB.delete();
								
								String[] strar = getResources().getStringArray(R.array.ar_backup);
								Intent emailIntent = new Intent(Intent.ACTION_SEND);
								
								emailIntent.setType("application/octet-stream");
								// An empty recipient leaves the address for the user to fill in.
								emailIntent.putExtra(Intent.EXTRA_EMAIL,new String[] {""});
								emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail_subject));
								emailIntent.putExtra(Intent.EXTRA_TEXT,	Html.fromHtml(getString(R.string.mail_body)));
								
								// The attachment is the archive that zip() wrote, external storage +
								// "/wc.dbz".
								emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(_file + "z")));
								
								startActivity(Intent.createChooser(emailIntent, strar[0]));
								
							}
						} catch (Exception e) {
							Log.d("t1", e.toString());
							showToast(getString(R.string.str_warning));
						}
						break;

					case 1:
						
						Intent intent = new Intent(
								OptionActivity.this,
								FileChooserActivity.class);
						
						// Request code 0 is the one onActivityResult handles.
						startActivityForResult(intent, 0);
						
						break;
					}
				}
			});
			AlertDialog backupDialog = buil.create();
			backupDialog.show();
			break;
			
		case R.id.rowConfig4:
			// Вызов диалогового окна выбора языка
			str_ar = getResources().getStringArray(R.array.ar_str_Lang);
			// формирование ресурса со значением языка
			value_ar = getResources().getStringArray(R.array.ar_value_Lang);

			buil = new AlertDialog.Builder(this);
			ArrayAdapter<String> adap = new ArrayAdapter<String>(this,
					android.R.layout.select_dialog_singlechoice, str_ar);
			// Stays 0, the first language, when lang is unset or matches no code in value_ar.
			int posit = 0;
			
			final SharedPreferences prefs = getSharedPreferences("my_settings",
					MODE_PRIVATE);
			String lang = prefs.getString("lang", "none");

			if (lang.intern() != "none".intern()) {
				for (int i = 0; i < value_ar.length; i++)
					if (lang.intern() == value_ar[i].intern()) {
						posit = i;
						break;
					}
			}

			buil.setTitle( getString( R.string.title_dialog_lang));
			buil.setSingleChoiceItems(adap, posit, oclLanguage);
			buil.create();
			buil.show();

		
			break;

		case R.id.rowConfig5:
			// The pregnancy, password and help rows only start their own screens, and this
			// activity stays below them.
			Intent intent5 = new Intent(OptionActivity.this, OptPregencyActivity.class);		
			startActivity(intent5);
			break;

		case R.id.rowConfig6:
			Intent intent6 = new Intent(OptionActivity.this, OptPassActivity.class);	
			startActivity(intent6);
			break;

		case R.id.rowConfig7:
			Intent intent7 = new Intent(OptionActivity.this, HelpActivity.class);		
			startActivity(intent7);
			break;

		case R.id.rowConfig8:
			// The chooser lets the user pick a mail app for this fixed recipient and subject.
			Intent emailIntent = new Intent(Intent.ACTION_SEND);		
			emailIntent.setType("application/octet-stream");
			emailIntent.putExtra(Intent.EXTRA_EMAIL,		new String[] { "feedback@app.example" });
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "feedback");
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			break;
			
		case R.id.rowConfig9:
			
			// Deletion runs only after the user confirms, and setCancelable(false) keeps the Back
			// key from closing the warning.
			AlertDialog.Builder buil1 = new AlertDialog.Builder(this);
			buil1
			.setMessage( getString( R.string.str_dialog_delete_all))
			.setTitle(getString(R.string.str_warning))
			.setCancelable(false)
			.setPositiveButton(getString(R.string.dialog_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							deleteAllDAta();
							
							dialog.cancel();
						}
					})
			.setNegativeButton(getString( R.string.dialog_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							dialog.cancel();
						}
					});
			AlertDialog ad1 = buil1.create();
			ad1.show();
			break;

		case R.id.rowConfig10:
			
			// Opens the market details page for this package; when no app handles the scheme, the
			// error is only logged.
			Uri uri=Uri.parse("market://details?id="+getPackageName());
			Intent goToMarket=new Intent(Intent.ACTION_VIEW,uri);
			try{
				startActivity(goToMarket);
				
			}
			catch(ActivityNotFoundException e){
				Log.e(getPackageName(), e.toString());
			}
		
			
			break;
		}
	}

	/**
	 * Closes any earlier handle first, so repeated opens don't leave an older helper and database
	 * open, then opens a new writable database.
	 */
	protected void dbOpen() {
		dbClose();
		sql = new SQLHelper(this);
		db = sql.getWritableDatabase();
	}

	
	/**
	 * The fields keep their references after closing; the next dbOpen replaces them.
	 */
	protected void dbClose() {
		if (db != null) {
			db.close();
		}
		if (sql != null) {
			sql.close();
		}
	}

	/**
	 * A pick takes effect at once through setLocale, which also finishes this activity.
	 */
	DialogInterface.OnClickListener oclLanguage = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int item) {
			String lang = value_ar[item];
			OptionActivity.this.setLocale(lang);
			dialog.dismiss();
			dialog.cancel();

		}
	};
	
	/**
	 * Saves the code under lang in my_settings, switches the locale of the app's resources, then
	 * starts the main menu and finishes this activity so the screens are rebuilt in the new
	 * language.
	 */
	public void setLocale(String lang) {
		myLocale = new Locale(lang);
		// Сохранение переменной в настройках приложения
		SharedPreferences prefs = getSharedPreferences("my_settings", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("lang", lang);
		editor.commit();

		// Запуск перезагрузки действия для отображения изменений
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		// Changes the shared Resources in place, so activities started afterwards load strings for
		// the new locale.
		res.updateConfiguration(conf, dm);
		Intent refresh = new Intent(this, MainMenuActivity.class);
		startActivity(refresh);
		finish();
	}
	
	DialogInterface.OnClickListener oclStartDay = new DialogInterface.OnClickListener() {
		// Position 0 is monday, so it saves Day 1; any other position saves Day 0, which writes
		// sunday.
		public void onClick(DialogInterface dialog, int which) {
			if (which == 0)
				saveDay(1);
			else
				saveDay(0);

			dialog.dismiss();
			dialog.cancel();
		}
	};
	
	
	/**
	 * Example: Day 1 builds UPDATE option SET OptValue='monday' WHERE OptId=1, and any other value
	 * writes sunday instead.
	 */
	protected void saveDay(int Day) {

		String str = "UPDATE " + "option" + " SET " + "OptValue" + "='";
		if (Day == 1)
			str += MON;
		else
			str += SUN;
		str += "'" + " WHERE " + "OptId" + "=1";
		dbOpen();
		db.execSQL(str);
		dbClose();
		
		showToast(getResources().getString( R.string.msg_save_success));
	}
	
	/**
	 * Packs the single file at _file into a new archive next to it.
	 */
	public void zip() throws IOException
	{
	    try  {
	          BufferedInputStream origin = null;
	          FileOutputStream dest = new FileOutputStream(_file+"z");
	          ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
	          byte data[] = new byte[BUFFER];
	              FileInputStream fi = new FileInputStream(_file);
	              origin = new BufferedInputStream(fi, BUFFER);
	              // Only the text after the last '/' is kept, so the entry holds no folders and
	              // unpacks straight into the target folder.
	              ZipEntry entry = new ZipEntry(_file.substring(_file.lastIndexOf("/") + 1));
	              out.putNextEntry(entry);
	              int count;
	              // read returns -1 at end of file; each chunk is written with its real count, so
	              // the last, shorter chunk isn't padded.
	              while ((count = origin.read(data, 0, BUFFER)) != -1) 
	              {
	                        out.write(data, 0, count);
	                    }
	                    origin.close();
	            // Closing the zip stream finishes the entry and writes the archive's central
	            // directory, which a reader needs to list the entries.
	            out.close();
	        } catch(Exception e) 
	        {
	        e.printStackTrace();
	        // passed on, so the caller keeps the plain copy and sends no mail without an archive
	        throw e;
	        }

	}
	
	

	 //extracting zip into the given folder; false when reading or writing failed
	public boolean unZipIt(String zipFile, String outputFolder) {

		  byte[] buffer = new byte[2048];

		  try{

		   	//create output directory if not exists
		   	File folder = new File(outputFolder);
		   	if(!folder.exists()){
		   		folder.mkdir();
		   	}

		   	//get the zip file content
		   	ZipInputStream zis = 
		   		new ZipInputStream(new FileInputStream(zipFile));
		   	//get the zipped file list entry
		   	ZipEntry ze = zis.getNextEntry();
		   	// The trailing separator keeps a sibling folder that shares the prefix, such as
		   	// /sd/out2 against /sd/out, from passing the check below.
		   	String basePath = folder.getCanonicalPath();
		   	if (!basePath.endsWith(File.separator)) {
		   		basePath += File.separator;
		   	}
	        
		   	while(ze!=null){

		   	   String fileName = ze.getName();
	           // Entry names may carry folders or ".." segments; getCanonicalPath below resolves
	           // them before the check.
	           File newFile = new File(outputFolder + File.separator + fileName);

	           //skip entries that would land outside the output directory
	           if (!newFile.getCanonicalPath().startsWith(basePath)) {
	        	   ze = zis.getNextEntry();
	        	   continue;
	           }

	           //create all non exists folders
	           //else you will hit FileNotFoundException for compressed folder
	           new File(newFile.getParent()).mkdirs();

	           FileOutputStream fos = new FileOutputStream(newFile);             

	           int len;
	           // zis.read returns only the current entry's bytes and stops at its end, so each
	           // file gets just its own data.
	           while ((len = zis.read(buffer)) > 0) {
	       		fos.write(buffer, 0, len);
	           }

	           fos.close();   
	           ze = zis.getNextEntry();
		   	}

	        zis.closeEntry();
	    	zis.close();
	    	return true;

		   }catch(IOException ex){
		      ex.printStackTrace(); 
		      return false;
		   }
	   }
	
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// Any other result, such as a cancelled chooser, shows a short notice instead; super runs
		// in both cases.
		if ( resultCode == RESULT_OK ) {
			
			switch( requestCode ) {
			case 0:
				
				// The chooser returns the picked path in this extra. A missing extra would fail
				// below.
				String filePath = data.getStringExtra( "OUTPUT_FILE_OBJECT" );
				// The archive is unpacked into the folder it was picked from, whatever its name.
				String outPath = new File(filePath).getParent();
				// zip() names its entry wc.db, so that copy is restored. A failed unpacking, or
				// an archive without it, leaves the archive and the live database as they are.
				File from = new File(outPath, "wc.db");
				if (!unZipIt(filePath,outPath) || !from.exists()) {
					Toast.makeText(getBaseContext(),getString(R.string.str_warning),Toast.LENGTH_LONG).show();
					break;
				}
				
				File file = new File(filePath);
				// The picked archive is deleted before the copy, so if the copy fails, only the
				// extracted wc.db remains in that folder.
				file.delete();
				
				try
				{
		    		    		File to = this.getApplicationContext().getDatabasePath("wc.db");
		    		    		// deleteDatabase removes the live file and its journal files
		    		    		// before copyFile writes the restored copy at the same path.
		    		    		this.getApplicationContext().deleteDatabase("wc.db");
		    		    		copyFile(from,to);
		    		    		
		    		    		// The copy unZipIt just extracted is removed once it has been
		    		    		// copied into place.
		    		        	from.delete();
					
					Toast.makeText(getBaseContext(),getString(R.string.msg_save_success),Toast.LENGTH_LONG).show();
					
				}catch(Exception e){
					Log.d("t1", e.toString());
					Toast.makeText(getBaseContext(),getString(R.string.str_warning),Toast.LENGTH_LONG).show();
				}
				
				
				break;
			}
			
		}
		
		else 
			Toast.makeText( this, "Wrong result", Toast.LENGTH_SHORT ).show();
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * Copies src into dst with one transferTo call from position 0 for src's size; opening dst
	 * creates or truncates it, and both channels are closed in finally even if the transfer
	 * throws.
	 */
	public static void copyFile(File src, File dst) throws IOException {
	    FileInputStream in = new FileInputStream(src);
	    FileOutputStream out = new FileOutputStream(dst);

	    // Transfer bytes from in to out
	    FileChannel fromChannel = null;
	    FileChannel toChannel = null;
	    try{
	    fromChannel = in.getChannel();
	    toChannel = out.getChannel();
	    fromChannel.transferTo(0, fromChannel.size(), toChannel);
	    } finally {
	        if (fromChannel != null) {
	            fromChannel.close();
	        }
	        if (toChannel != null) {
	            toChannel.close();
	        }
	    }
	}
}
