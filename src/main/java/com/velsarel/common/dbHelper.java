/*
 * Creates and upgrades the SQLite database for quiz questions, high scores, the user row, the app
 * blacklist and seen messages. The static check_db flag chooses what onCreate builds. While it is
 * false, as on a fresh install, all five tables are created. onUpgrade sets it to true, drops the
 * quiz and score tables, and rebuilds only those two, so the user, blacklist and seen-message rows
 * are kept.
 */
package com.velsarel.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class dbHelper extends SQLiteOpenHelper{

	private static final String DATABASE_NAME = "birdquizdb";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on a database built with a lower
     * version.
     */
    private static final int DATABASE_VERSION = 9;
    private static final String Create_table_bird_quiz="create table bird_Quiz"
    		+ " (ques_id integer primary key,answer text not null,option_A text not null,"
    		+ "option_B text not null,option_C text not null,option_D text not null,"
    		+ "image_no integer not null,sounds_array integer not null,name_array text not null);";

    private static final String SCORE_TABLE="create table high_scores"
    		+ "(level_id integer primary key,quiz_name text,high_score integer);";

    private static final String USER="create table user"
    		+ "(local_user_id integer primary key,imei text,asns_id integer,user_name text,bdate text,skipped integer,"
            +"server_sync integer);";

    private static final String BLACKLIST="create table blacklist"
            + "(list_id integer primary key,app_id integer,version_code integer,list_type integer);";

    private  static final String SEEN_MSG="create table seenmsg"
            +"(msg_index integer primary key,msg_id integer);";

    /**
     * Nothing in this class sets it back to false. After an upgrade, any later onCreate in the
     * same process builds only the quiz and score tables.
     */
    public static boolean check_db=false;
	public dbHelper(Context context) {
		super(context,DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if(check_db){
			db.execSQL(Create_table_bird_quiz);
            db.execSQL(SCORE_TABLE);
		}else{
			db.execSQL(USER);
            db.execSQL(BLACKLIST);
            db.execSQL(SEEN_MSG);
            db.execSQL(SCORE_TABLE);
            db.execSQL(Create_table_bird_quiz);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both tables are dropped before onCreate runs, so the quiz data must be inserted again
		// after the upgrade.
		if (oldVersion < newVersion) {
			check_db=true;
			db.execSQL("drop table if Exists " + "bird_Quiz");
            db.execSQL("drop table if Exists " + "high_scores");
			onCreate(db);
	    }
	}

}
