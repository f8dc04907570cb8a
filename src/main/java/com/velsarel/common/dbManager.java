/*
 * Wraps the app's SQLite database with reads and writes for the single user row, the app
 * blacklist, seen messages, per-level high scores and quiz questions. open must be called before
 * any other method, because it creates the helper and the writable database that every query uses.
 * close releases the database through the helper. Every user read and update targets
 * local_user_id=1, so these methods rely on insertUser having created the first row.
 */
package com.velsarel.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class dbManager {

	private dbHelper dbHelper;

	private Context context;

	private SQLiteDatabase database;

	public dbManager(Context c) {
		context = c;
	}

	/**
	 * Each call builds a new helper. On the first open or after a version change,
	 * getWritableDatabase runs dbHelper's onCreate or onUpgrade.
	 */
	public dbManager open() throws SQLException {
		dbHelper = new dbHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Inserts a user row with skipped and server_sync set to 0. insert returns the new row id, or
	 * -1 on failure. On an empty table that id is 1, which is the row every other user method
	 * reads.
	 */
	public long insertUser(String imei,int asns_id){
		ContentValues checkin = new ContentValues();
        checkin.put("imei", imei);
        checkin.put("asns_id", asns_id);
        checkin.put("skipped", 0);
        checkin.put("server_sync", 0);
		return database.insert("user", null, checkin);
	}
	
	public boolean updateUser(String user_name,String bdate){
		ContentValues c = new ContentValues();
		c.put("user_name", user_name);
		c.put("bdate", bdate);
		// update returns the number of changed rows, so false means user row 1 does not exist yet.
		return database.update("user", c, "local_user_id=1", null)>0;
	}
    public boolean setSkipped(int id){
        ContentValues c = new ContentValues();
        c.put("skipped", id);
        return database.update("user", c, "local_user_id=1", null)>0;
    }

    public int getSkipped(){
        // Defaults to 1 when user row 1 is missing, so a missing row reads the same as skipped.
        int skipped=1;
        Cursor c=database.rawQuery("select skipped from user where local_user_id=1",null);
        if(c.moveToFirst()){
            skipped=c.getInt(0);
        }
        c.close();
        return skipped;
    }

	public String getUserName(){
		// Stays null when user row 1 is missing or its user_name column is null.
		String uname = null;
		Cursor c=database.rawQuery("select user_name from user where local_user_id=1",null);
		if(c.moveToFirst()){
			uname=c.getString(0);
		}
		c.close();
		return uname;
	}

	public String getIMEI(){
		String imei = null;
		Cursor c=database.rawQuery("select imei from user where local_user_id=1",null);
		if(c.moveToFirst()){
			imei=c.getString(0);
		}
		c.close();
		return imei;
	}

    /**
     * Rows with list_type 1 are matched by isSeenUpdate, and rows with list_type 2 by isSeenApp.
     */
    public long blackList(int app_id,int version_code,int list_type){
        ContentValues checkin = new ContentValues();
        checkin.put("app_id", app_id);
        checkin.put("version_code", version_code);
        checkin.put("list_type", list_type);
        return database.insert("blacklist", null, checkin);
    }
	
	
	/**
	 * msg_id is not unique, so marking the same message twice adds a second row, and isSeenMsg
	 * still returns true.
	 */
	public long markAsSeenMsg(int msg_id){
		ContentValues checkin = new ContentValues();
        checkin.put("msg_id", msg_id);
        return database.insert("seenmsg", null, checkin);
	}
	public boolean isSeenUpdate(int app_id,int version_code,boolean force){
		boolean seen_update=false;
		// With force true the lookup is skipped and the result is false. Otherwise, any row of
		// list_type 1 matching both app_id and version_code counts as seen.
		if(!force){
		String sql="select app_id from blacklist where app_id="+app_id+" and version_code="+version_code+" and list_type=1";
		Cursor c = database.rawQuery(sql, null);
		if (c.moveToFirst()) {
			seen_update=true;
		}
		c.close();
		}
		return seen_update;
	}
	
	public boolean isSeenApp(int app_id){
		boolean seen=false;
		// list_type 2 marks seen apps, which are matched on app_id regardless of version.
		String sql="select app_id from blacklist where app_id="+app_id+" and list_type=2";
		Cursor c = database.rawQuery(sql, null);
		if (c.moveToFirst()) {
			seen=true;
		}
		c.close();
		return seen;
	}
	
	
	public boolean isSeenMsg(int msg_id){
		boolean seen=false;
		String sql="select msg_index from seenmsg where msg_id="+msg_id;
		Cursor c = database.rawQuery(sql, null);
		if (c.moveToFirst()) {
			seen=true;
		}
		c.close();
		return seen;
	}
	public boolean setSync(int id){
        ContentValues c = new ContentValues();
        c.put("server_sync", id);
        return database.update("user", c, "local_user_id=1", null)>0;
    }

    public int getSync(){
        // Defaults to 1 when user row 1 is missing, the same as getSkipped.
        int sync=1;
        Cursor c=database.rawQuery("select server_sync from user where local_user_id=1",null);
        if(c.moveToFirst()){
            sync=c.getInt(0);
        }
        c.close();
        return sync;
    }

    public String getBday(){
        String bdate = null;
        Cursor c=database.rawQuery("select bdate from user where local_user_id=1",null);
        if(c.moveToFirst()){
            bdate=c.getString(0);
        }
        c.close();
        return bdate;
    }
	
	public void insertBird_Quiz(String answer,String option_A, String option_B, String option_C, String option_D,
		           int image_no,int sounds_array,String name_array ) {

    		ContentValues initialValues = new ContentValues();
    		initialValues.put("answer", answer);
    		initialValues.put("option_A", option_A);
    		initialValues.put("option_B", option_B);
    		initialValues.put("option_C", option_C);
    		initialValues.put("option_D", option_D);
    		initialValues.put("image_no", image_no);
    		initialValues.put("sounds_array", sounds_array);
    		initialValues.put("name_array", name_array);

    		database.insert("bird_Quiz", null, initialValues);
    	}

    public void insertScores(){
        ContentValues checkin = new ContentValues();
        // Inserts four rows, level1 to level4, each with score 0. On an empty table level_id is
        // assigned as 1 to 4. clear() empties the values before the next row is built.
        for(int i=1;i<5;i++){
            String level_name="level"+i;
            checkin.put("quiz_name",level_name);
            checkin.put("high_score",0);
            database.insert("high_scores", null, checkin);
            checkin.clear();
        }
    }

    public void updateIfHiScore(int quizId,int score){
        // A row comes back only if the stored score is lower than the new one. For example, a
        // stored 7 with score 9 is updated to 9, while a score of 7 or 5 leaves it as it is.
        Cursor c = database.rawQuery("SELECT high_score FROM high_scores where level_id="+quizId+" and high_score<"+score, null);
        if(c.moveToFirst()){
            ContentValues con=new ContentValues();
            con.put("high_score",score);
            database.update("high_scores", con, "level_id="+quizId, null);
        }
        c.close();
    }

    public Cursor getHighScores(){
        // The caller owns the returned cursor and must close it.
        return database.rawQuery("SELECT * FROM high_scores", null);
    }
    	
	public Cursor getQuestionSet(int to, int from) {
        // Picks up to 10 random questions whose ques_id lies between from and to inclusive; the
        // parameter order is (to, from). The logging loop leaves the cursor after the last row, so
        // a caller must move it back before reading.
        Cursor c = database.rawQuery("SELECT * FROM bird_Quiz where ques_id between " +from+" and " +to+ " ORDER BY RANDOM() LIMIT 10", null);
        c.getCount();
        while (c.moveToNext()) {
            String answer = c.getString(1);
            String option_A = c.getString(2);
            String option_B = c.getString(3);
            String option_C = c.getString(4);
            String option_D = c.getString(5);
            int image = c.getInt(6);
            Log.d("answer="+answer+"**option_A="+option_A+"**option_B="+option_B+"**option_C="+option_C+"**option_D="+option_D+"**Image="+image, "***");
        }
        return c;
    }
    	
    	private void updateself_vcode(int self_vcode) {
    		ContentValues c = new ContentValues();
    		c.put("self_vcode", self_vcode);
    		database.update("user", c, null, null);
    	}
    	
    	/**
    	 * Deletes every question row and returns true if at least one was removed.
    	 */
    	private boolean deleterecords() {
    		return database.delete("bird_Quiz", null, null) > 0;
    	}
    	
    	
    public boolean isExistsTables(){
    	boolean exists=false;
    	// The presence of question 1 is taken to mean the questions have been loaded.
    	Cursor c = database.rawQuery("select ques_id from bird_Quiz where ques_id=1",null);
		if (c.moveToFirst()) {
			exists=true;
		}
		c.close();
		return exists;
    }
    	public Cursor getimagename (int to,int from)
    	{
    		// Returns the names of questions outside the inclusive range. For example, to 20 and
    		// from 11 returns every row except ids 11 to 20. The row count is only logged.
    		Cursor c=database.rawQuery("select name_array from bird_Quiz where ques_id not between " +from+" and " +to,null);
    		int Rowcount=c.getCount();
    		Log.d("*************************number of question is "+Rowcount +"**","*");
    	return (c);
    		
    	}
    	public Cursor getimageids (int to,int from)
    	{
    		// Same range rule as getimagename, but reads image_no. The caller must close the
    		// cursor.
    		Cursor c=database.rawQuery("select image_no from bird_Quiz where ques_id not between " +from+" and " +to,null);
    	return (c);
    		
    	}
    	
}
