/*
 * Loads the first two columns of every row of the option table into a string array when
 * constructed, and getConfig returns that same array. Callers read settings by row position, so
 * the table's row order decides what each index means.
 */
package com.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ConfigurationApp{
	String[][] configurat;
	Context cont;
	
	public ConfigurationApp(Context cont){
		this.cont=cont;
		configLoad();
	}
	
	public void configLoad(){
        SQLHelper sql = new SQLHelper(cont);
        SQLiteDatabase db = sql.getWritableDatabase();
        Cursor cursor = db.query("option", null, null, null, null, null, null);
        configurat = new String[cursor.getCount()][2];
        if (cursor.moveToFirst()) {
            int w=0;
            do {
            	configurat[w][0] = cursor.getString(0).toString();
            	configurat[w][1] = cursor.getString(1).toString();
            	w++;
            } while(cursor.moveToNext());
        }
        cursor.close();
        db.close();
        sql.close();
	}
	
	public String[][] getConfig(){
		return configurat;
	}
}
