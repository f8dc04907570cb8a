/*
 * Shows the terms text as styled HTML and reports the user's choice to the activity that started
 * it for a result. Agree returns RESULT_OK, while disagree or back returns RESULT_CANCELED.
 */
package com.velsarel.bird;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;

public class Terms extends Activity
{
Activity activity;
TextView msg;


@Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.terms);
    	// Installs the custom handler as the process-wide default for uncaught exceptions.
    	Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
   
    	// The message is built as HTML with coloured headings and line breaks, and Html.fromHtml
    	// turns it into styled text before it reaches the TextView.
    	String msgText=	"<font color='#8AAE19'> 1. User Credentials :</font> <br /><br />"+ 
						"App collects some user information,device information for the purpose of identifying you for serving some features & functionalities."+
								" We value your privacy & assure that your data is safe and sound with us and will not be shared with any entity,organisation or individual without your consent. <br />"; 
	msgText+=		"<br /><font color='#8AAE19'> 2. Availability & Internet Delays :</font> <br /><br />"+
					"The availability and functionality of the Services depend on various factors and elements, "+
	                "including software, hardware and communication networks, and partially provided by third parties, "+
					"including your network provider.<br />";
	msgText+=		"<br /><font color='#8AAE19'> 3. Advertisements :</font> <br /><br />"+
					"The application is not responsible for any of the claims made by the advertiser.<br />";
	msgText+=		"<br /><br /><font color='#5DAED7'>By selecting agree, you accept terms and conditions.</font><br />";

	msg=(TextView) findViewById(R.id.label_terms_msg);
	msg.setText(Html.fromHtml(msgText));
	activity=this;
  }

    public void agree(View v)
    {
    	    	
    	// Setting the result before finish ensures it is delivered when this activity closes.
    	setResult(RESULT_OK);
    	finish();   	
    }
    
    public void disagree(View v)
    {    	
    	setResult(RESULT_CANCELED);
    	finish(); 	
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back counts as a refusal: the result is set to RESULT_CANCELED before finishing, and the key
    // still goes on to the default handling.
    if(keyCode == KeyEvent.KEYCODE_BACK)
    {
    	 	
    	setResult(RESULT_CANCELED);
    	finish(); 	
    }
      return super.onKeyDown(keyCode, event);
    }

}
