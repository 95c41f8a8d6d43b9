/*
 * Lets the user keep a list of pill names and tick which ones apply to the day given in the DAYID
 * extra. intiData reads the pilldic table into parallel arrays, calls initCB to tick the pills
 * already stored for that day in the pill table, and adds one checkbox row per name to PillLay,
 * which callers clear first. The add button and the context menu's rename and remove entries
 * change pilldic and then rebuild the rows, and the save button hands the ticks to
 * SQLHelper.addPill. Every exit returns RESULT_OK with the DAY, MONTH and YEAR extras it was
 * started with, or -1 for any that is missing.
 */
package com.talvavio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.service.SQLHelper;
import com.service.TrackedActivity;
import com.calrodex.womancalendar.R;

import java.util.ArrayList;

public class InputPillActivity extends TrackedActivity implements
		android.view.View.OnTouchListener {

	/**
	 * db, sql and c are set by dbOpen and released by dbClose; c holds the cursor of the most
	 * recent query, so dbClose closes it as well.
	 */
	SQLiteDatabase db;
	SQLHelper sql;
	Cursor c;
	EditText input;
	LinearLayout PillLay;
	Button save, add;
	/**
	 * List forms of the pilldic names and ids, in PillId order; PillId is also searched by initCB.
	 */
	ArrayList<String> PillDic, PillId;
	String[] pillNames, pillIds;
	/**
	 * One flag per row, at the same index as pillNames; the checkbox listeners update it and save
	 * reads it.
	 */
	boolean[] isCheck;
	/**
	 * The DAYID extra, or null when absent; with null, initCB ticks nothing and save writes
	 * nothing.
	 */
	String id;
	public String pillName;
	static final int MENU_REMOVE = 1;
	static final int MENU_RENAME = 2;
	/**
	 * dialogStatus 1 makes the dialog's OK add a new name, and 2 makes it rename the pill in
	 * selectedPillId. The rename branch and the rename dialog's Cancel set it back to 1.
	 */
	int selectedPillId, dialogStatus = 1;
	GridView gv;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_input_pill);
		findViewById(R.id.btn_back_in_pi).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int day = getIntent().getIntExtra("DAY", -1);
						int month = getIntent().getIntExtra("MONTH", -1);
						int year = getIntent().getIntExtra("YEAR", -1);

						Intent intent = new Intent();
						intent.putExtra("DAY", day);
						intent.putExtra("MONTH", month);
						intent.putExtra("YEAR", year);
						setResult(RESULT_OK, intent);
						finish();
					}
				});
		context = getApplicationContext();
		PillLay = (LinearLayout) findViewById(R.id.PillLayout);

		add = (Button) findViewById(R.id.ibAddPill);
		// Both buttons use onTouch: the text is highlighted on press and the action runs on
		// release.
		add.setOnTouchListener(this);

		save = (Button) findViewById(R.id.butSavePill);
		save.setOnTouchListener(this);

		intiData(1);
	}

	/**
	 * Rebuilds the rows when the activity returns to the front, so they match the database.
	 */
	protected void onRestart() {
		PillLay.removeAllViews();
		intiData(1);
		super.onRestart();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// row view ids encode the pill id as 100000 - PillId
		selectedPillId = 100000 - v.getId();
		menu.add(Menu.NONE, MENU_RENAME, Menu.NONE, getResources().getString(
				R.string.context_menu_rename));
		menu.add(Menu.NONE, MENU_REMOVE, Menu.NONE, getResources().getString(
				R.string.context_menu_remove));
	}

	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_REMOVE:
			dbOpen();
			// Removes the name from pilldic and then every tick for that pill from the pill table,
			// then rebuilds the rows.
			String str = "DELETE FROM pilldic WHERE PillId=" + String.valueOf(selectedPillId);
			db.execSQL(str);
			str = "DELETE FROM pill WHERE PillId=" + String.valueOf(selectedPillId);
			db.execSQL(str);
			dbClose();
			PillLay.removeAllViews();
			intiData(1);
			break;
		case MENU_RENAME:
			// Status 2 makes the OK handler below run the UPDATE branch for selectedPillId.
			dialogStatus = 2;
			View DialogCompView = LayoutInflater.from(this).inflate(
					R.layout.dialog_add_pills, null);
			input = (EditText) DialogCompView.findViewById(R.id.etInputNamePill);

			AlertDialog.Builder buil = new AlertDialog.Builder(this);
			buil.setView(DialogCompView)
					.setTitle(
							getResources().getString(
									R.string.title_dialog_rename_pill))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.dialog_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									pillName = input.getText().toString();
									if (dialogStatus == 1) {
										dbOpen();
										sql.addPillDic(pillName, db);
										dbClose();
									} else if (dialogStatus == 2) {
										dbOpen();
										// The new name is bound as a parameter, so quotes in it
										// need no escaping.
										db.execSQL("UPDATE pilldic SET PillName = ? WHERE PillId = "
												+ selectedPillId,
												new Object[] { input.getText().toString() });
										dbClose();
										dialogStatus = 1;

									}
									PillLay.removeAllViews();
									intiData(1);
									dialog.cancel();
								}
							})
					.setNegativeButton(getString(R.string.dialog_cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialogStatus = 1;
									dialog.cancel();
								}
							});
			AlertDialog dial = buil.create();
			dial.show();
			// show() does not wait for an answer, so the rows are rebuilt here at once and again
			// when OK is pressed.
			PillLay.removeAllViews();
			intiData(1);
			break;

		default:
			break;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * Must follow dbOpen, because db and sql are set there.
	 */
	protected void dbClose() {
		if (c != null)
			c.close();
		db.close();
		sql.close();

	}

	/**
	 * Creates a new helper on each call; dbClose closes it again.
	 */
	protected void dbOpen() {
		sql = new SQLHelper(this);
		db = sql.getWritableDatabase();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Button buDwn = (Button) v;
			buDwn.setTextColor(getResources()
					.getColor(R.color.but_text_selected));
			break;
		case MotionEvent.ACTION_UP: {

			switch (v.getId()) {

			case R.id.ibAddPill:

				View DialogCompView = LayoutInflater.from(this).inflate(
						R.layout.dialog_add_pills, null);
				input = (EditText) DialogCompView
						.findViewById(R.id.etInputNamePill);
				AlertDialog.Builder buil = new AlertDialog.Builder(this);
				// The add dialog sets no status, so OK normally runs the addPillDic branch.
				buil.setView(DialogCompView)
						.setCancelable(false)
						.setTitle(
								getResources().getString(
										R.string.title_dialo_add_pill))
						.setPositiveButton(getString(R.string.dialog_ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										pillName = input.getText().toString();
										if (dialogStatus == 1) {
											dbOpen();
											sql.addPillDic(pillName, db);
											dbClose();
										} else if (dialogStatus == 2) {
											dbOpen();
											db.execSQL("UPDATE pilldic SET PillName = ? WHERE PillId = "
													+ selectedPillId,
													new Object[] { input.getText()
															.toString() });
											dbClose();
											dialogStatus = 1;

										}
										PillLay.removeAllViews();

										intiData(1);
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
				AlertDialog dial = buil.create();

				// Opens the soft keyboard together with the dialog, so the name can be typed at
				// once.
				dial.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				dial.show();

				break;
			case R.id.butSavePill:

				Intent intent = new Intent();
				id = getIntent().getStringExtra("DAYID");
				// Ticks are saved only when the activity was opened for a specific day.
				if (id != null) {
					dbOpen();
					sql.addPill(id, isCheck, pillIds, db);
					dbClose();
				}
				setResult(RESULT_OK, intent);
				Button butUp = (Button) v;
				butUp.setTextColor(getResources().getColor(
						R.color.but_text_disselected));
				int day = getIntent().getIntExtra("DAY", -1);
				int month = getIntent().getIntExtra("MONTH", -1);
				int year = getIntent().getIntExtra("YEAR", -1);

				Intent result = new Intent();
				result.putExtra("DAY", day);
				result.putExtra("MONTH", month);
				result.putExtra("YEAR", year);
				// This second setResult replaces the empty result set above, so the caller
				// receives the date extras.
				setResult(RESULT_OK, result);
				finish();
				break;

			}
			// Restores the normal text colour after any release. For save this runs after
			// finish(), which only schedules the close.
			Button bu = (Button) v;
			bu.setTextColor(getResources()
					.getColor(R.color.but_text_disselected));
		}
		}
		return false;
	}

	/**
	 * Sets isCheck from the pill table. Column 1 is compared to the day id and column 0 is the
	 * pill id. It expects PillId and isCheck to be built already. With stat 1 the pill id is
	 * looked up by position in PillId; every caller passes 1.
	 */
	void initCB(int stat) {
		dbOpen();
		if (id != null) {
			c = db.query("pill", null, null, null, null, null,
					null);
			// Row 0 holds the day id of each pill row and row 1 holds its pill id, one column per
			// cursor row.
			int PillArF[][] = new int[2][c.getCount()];
			if (c.moveToFirst()) {
				int i = 0;
				do {
					PillArF[0][i] = c.getInt(1);
					PillArF[1][i] = c.getInt(0);
					i++;

				} while (c.moveToNext());
				if (stat == 1) {
					for (int k = 0; k < c.getCount(); k++) {
						// Example: with id "12" and pill rows (12, 3) and (15, 3), only the first
						// matches; the loop then finds the j where PillId holds "3" and ticks
						// isCheck[j].
						if (PillArF[0][k] == Integer.parseInt(id)) {
							int n = 0;
							for (int j = 0; j < PillId.size(); j++) {
								// intern() returns one shared instance per distinct text, so ==
								// here compares the contents.
								if (PillId.get(j).intern() == String.valueOf(
										PillArF[1][k]).intern())
									n = j;

							}
							isCheck[n] = true;
						}
					}
				}
			}

		}
		dbClose();

	}

	/**
	 * Loads names ordered by PillId into the parallel arrays pillNames (name), pillIds (id) and
	 * isCheck (state), all with the same index. It then appends one row per name, so the caller
	 * clears PillLay first.
	 */
	public void intiData(int status) {
		// The day id is read again on every load, so initCB always uses the current extra.
		id = getIntent().getStringExtra("DAYID");
		dbOpen();
		c = db.query("pilldic", null, null, null, null, null,
				"PillId");
		PillDic = new ArrayList<String>();
		PillId = new ArrayList<String>();
		if (c.moveToFirst()) {

			do {
				PillDic.add(c.getString(c
						.getColumnIndex("PillName")));
				PillId.add(c.getString(c
						.getColumnIndex("PillId")));

			} while (c.moveToNext());
		}
		pillNames = PillDic.toArray(new String[PillDic.size()]);
		pillIds = PillId.toArray(new String[PillId.size()]);
		// All flags start false until initCB sets the stored ones.
		isCheck = new boolean[pillNames.length];
		// Closed before initCB because initCB opens its own connection and overwrites c.
		dbClose();
		initCB(status);
		for (int i = 0; i < pillNames.length; i++) {

			LayoutInflater li = LayoutInflater.from(context);
			View customView = li.inflate(R.layout.row_pill_layout, null);

			TextView tv = (TextView) customView.findViewById(R.id.RowTextView);
			tv.setText(pillNames[i]);
			tv.setTextColor(getResources().getColor(
					R.color.but_text_disselected));
			CheckBox cb = (CheckBox) customView.findViewById(R.id.RowCheckBox);
			cb.setChecked(isCheck[i]);
			// The checkbox id is the array index, so its listener can find its own slot in
			// isCheck.
			cb.setId(i);
			// Example: pill id 7 gives row id 99993, and onCreateContextMenu turns 99993 back into
			// 7.
			customView
					.setId(100000 - Integer.parseInt(pillIds[i]));

			cb.setButtonDrawable(R.drawable.selector_check);
			cb.setPadding(4, 4, 4, 4);
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					int position = buttonView.getId();
					isCheck[position] = isChecked;

				}
			});
			// Toggling the box fires its change listener, which updates isCheck. This relies on
			// the checkbox being the second child of the row's first child in the layout.
			customView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LinearLayout lltmp = (LinearLayout) ((ViewGroup) v)
							.getChildAt(0);
					CheckBox cb = (CheckBox) lltmp.getChildAt(1);
					cb.setChecked(!cb.isChecked());
				}
			});

			// A long press on a row opens the rename/remove menu built in onCreateContextMenu.
			registerForContextMenu(customView);
			PillLay.addView(customView);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the same result as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int day = getIntent().getIntExtra("DAY", -1);
			int month = getIntent().getIntExtra("MONTH", -1);
			int year = getIntent().getIntExtra("YEAR", -1);

			Intent intent = new Intent();
			intent.putExtra("DAY", day);
			intent.putExtra("MONTH", month);
			intent.putExtra("YEAR", year);
			setResult(RESULT_OK, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
