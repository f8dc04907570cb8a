/*
 * Update prompt. It reads "forced", "vname" and "vcd" from the intent extras, shows a forced or an
 * optional update message with the new version name, and offers to open the app's store page. For
 * an optional update, it calls db.blackList for this app id and version code when db.isSeenUpdate
 * returns false.
 */
package com.velsarel.bird;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.dbManager;

public class Updater extends Activity
{

TextView msg;
Bundle b;
boolean is_forced;
dbManager db;
Activity activity;
int SELF_APP_ID;

Resources r;


@Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_dialog);
    	Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
   
    	
    	activity=this;
    	db=new dbManager(Updater.this);
    	r=getResources();
    	
    	SELF_APP_ID=r.getInteger(R.integer.self_app_id);
    	
    	// getExtras returns null when the intent carries no extras, so whoever starts this screen
    	// must supply these values.
    	b=getIntent().getExtras();
    	is_forced=b.getBoolean("forced");
    	String newApp=b.getString("vname");
    	int vcd=b.getInt("vcd");
    	
    	// Only optional updates touch the database, and forced ones are not recorded.
    	if(!is_forced)
    	{
    		db.open();
    		if(!db.isSeenUpdate(SELF_APP_ID, vcd, is_forced))
    			db.blackList(SELF_APP_ID, vcd, 1);
    		    		
    		db.close();
    	}
    	
	msg=(TextView) findViewById(R.id.label_updatemsg);
	if(is_forced)
		msg.setText(r.getString(R.string.text_force_update)+" "+newApp);
	else
		msg.setText(r.getString(R.string.text_app_update)+" "+newApp);  
  }

    public void update(View v)
    {
    	
    	// The store URL comes from a string resource. Finishing without setResult leaves the
    	// default RESULT_CANCELED.
    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(r.getString(R.string.url_self_market)));		
		startActivity(browserIntent);		
    	finish();   	
    }
    
    public void exit(View v)
    {    	
    	if(is_forced)
    		setResult(169);
    	else
    		setResult(RESULT_CANCELED);
    		
    	finish(); 	
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    if(keyCode == KeyEvent.KEYCODE_BACK)
    {
    	if(is_forced)
    		setResult(169);
    	else
    		setResult(RESULT_CANCELED);
    	finish(); 	
    }
      return super.onKeyDown(keyCode, event);
    }
}
