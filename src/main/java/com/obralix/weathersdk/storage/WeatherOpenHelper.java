/*
 * Keeps greenDAO's create path and replaces only the upgrade step. dropAllTables with ifExists
 * true skips absent tables, then onCreate builds the current schema whatever oldVersion and
 * newVersion are.
 */
package com.obralix.weathersdk.storage;

import android.content.Context;

import com.obralix.weathersdk.models.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the SDK database. An upgrade drops every table and creates them again, losing the data.
 */
public class WeatherOpenHelper extends DaoMaster.OpenHelper {

    public WeatherOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
