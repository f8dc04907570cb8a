/*
 * Collects the user's name and birth date, checks them locally, posts them with device details to
 * a server URL, and hands the outcome back to the caller as an activity result. onCreate reads the
 * "src" extra to choose which button row shows, takes a country code from the network and then the
 * SIM, and prefills both fields from the local database. save validates the input and calls
 * tellServer, which shows a progress dialog and runs the request on a worker thread. That thread
 * stores the reply in res and messages userH, which parses it, sets the result code and finishes
 * the activity. The date picker's listener goes through displayDate, which rejects future dates
 * before filling the birth date field.
 */
package com.velsarel.bird;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.Internet;
import com.velsarel.common.XMLParser;
import com.velsarel.common.dbManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UserInfo extends Activity 
{
	TelephonyManager tMgr;	
	String imei_no,user_country;
	EditText et_name;
	EditText et_bdate;
	Activity activity;
	int src;
	
	LinearLayout saveSkipLayout,saveLayout;
	
	dbManager db;
	String user_name="",bdate="";

	Resources r;
	String URL;
	private int mYear,mMonth,mDay;
	TextView Labeldate;
	ArrayList<NameValuePair> nameValuePairs1;
	String res;
	ProgressDialog waitScreen;
	
	static final int DATE_DIALOG_ID = 0;
	 
	    /**
	     * Receives the picked date with a zero-based month; displayDate adds one before showing
	     * it.
	     */
	    private DatePickerDialog.OnDateSetListener mDateSetListener =
	            new DatePickerDialog.OnDateSetListener()
	    {
	        public void onDateSet(DatePicker view, int year,
	                                  int monthOfYear, int dayOfMonth)
	        {
	            mYear = year;
	            mMonth = monthOfYear;
	            mDay = dayOfMonth;
	            displayDate();
	        }
	    };
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.user_info);
    	
    	Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
        
    	db = new dbManager(this);
    	
    	activity  = this;
    	
    	tMgr =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    	imei_no = tMgr.getDeviceId();
    	
    	saveSkipLayout = (LinearLayout) findViewById(R.id.layout_saveskip);
    	saveLayout = (LinearLayout) findViewById(R.id.layout_save);
    	
    	// A src of 1 keeps the save-and-skip row and hides the save-only row; any other value does
    	// the reverse. getExtras() must return a bundle here, so callers have to start this screen
    	// with extras.
    	src = getIntent().getExtras().getInt("src");
    	
    	r = getResources();
		URL = r.getString(R.string.url_save_user);
		
    	if(src==1)
    	{
    		saveLayout.setVisibility(View.GONE);
    	}
    	else
    	{
    		saveSkipLayout.setVisibility(View.GONE);
    	}
    	
    	et_name = (EditText) findViewById(R.id.UserName);
        et_bdate = (EditText) findViewById(R.id.et_bdate);
        
        
        // Stays as the country when both ISO codes are blank or a telephony call throws; the catch
        // swallows every exception so the screen still opens.
        user_country = "N.A.";
        
        try
        {
        	String c = tMgr.getNetworkCountryIso();
        	if(c.trim().length()>0)
        	{
        		user_country = c;
        	}
        	else
        	{
        		String cnt = tMgr.getSimCountryIso();
        		if(cnt.trim().length()>0)
        		{
        			user_country = cnt;
        		}
        	}
        }
        catch(Exception e){}
        
        
        
        // Opened only to read the stored name and birthday; a null value leaves that field as the
        // layout set it.
        db.open();
        String n = db.getUserName();
        String b = db.getBday();
        
        if(n!=null)
        {
        	et_name.setText(n);
        }
        
        if(b!=null)
        {
        	et_bdate.setText(b);
        }
        
        db.close();   
    }
    
    /**
     * Checks run in order and stop at the first failure: both fields non-empty after trimming,
     * name at most 50 characters, only letters and whitespace, and no run of four equal lowercase
     * letters. Only then is tellServer called. The birth date is not re-checked here, so whatever
     * text the field holds is sent as is.
     */
    public void save(View v)
    {
    	user_name = et_name.getText().toString().trim();
    	bdate = et_bdate.getText().toString().trim();
    	if(user_name.length()==0 || bdate.length()==0)
    	{
    		Toast.makeText(getApplicationContext(), "Please Enter Your Name and Birthdate", Toast.LENGTH_SHORT).show();
    	}
    	else
    	{
    		if(user_name.length()>50)
    		{
    			Toast.makeText(getApplicationContext(), "Please enter name in short ", Toast.LENGTH_SHORT).show();
    		}
    		else
    		{
    			if(isNotPlain(user_name))
    			{
    				Toast.makeText(getApplicationContext(), "Special Characters or Digits are not allowed in name", Toast.LENGTH_SHORT).show();
    			}
    			else if(hasRepeats(user_name))
    			{
    				Toast.makeText(getApplicationContext(), "Too many repeat characters in name", Toast.LENGTH_SHORT).show();
    			}
    			else
    			{
    				tellServer();
    			}
    		}
    		
    	}
    }
    
    /**
     * Cancels without contacting the server.
     */
    public void exit(View v)
    {
    	setResult(RESULT_CANCELED);
    	finish();
    }
    
    
    public void setBday(View v)
    {
    	showDialog(DATE_DIALOG_ID);
    }
    
    /**
     * Reports a cancel to the caller, as exit does.
     */
    @Override
    public void onBackPressed()
    {
    	super.onBackPressed();
    	setResult(RESULT_CANCELED);
    	finish();
		
    }
    /**
     * Compares the picked date with today by year, then month, then day. A later date only shows a
     * toast and leaves the field unchanged. An accepted date is written without zero padding, so 5
     * March 2001 becomes "2001-3-5". Today's parts come from a yyyy-MM-dd string cut at fixed
     * offsets 0–4, 5–7 and 8–10.
     */
    private void displayDate()
    {
    	

        Calendar calendar = Calendar.getInstance();
        
    	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    	String currentDate = df.format(calendar.getTime());
    	
    	int currentYear = Integer.parseInt(currentDate.substring(0, 4));
    	int currentMonth = Integer.parseInt(currentDate.substring(5, 7));
    	int currentDay = Integer.parseInt(currentDate.substring(8, 10));
    	
    	// One-based, so it can be compared with currentMonth taken from the formatted string.
    	int m = mMonth+1;
    	String d = mYear+"-"+m+"-"+mDay;
    	
    	if(mYear>currentYear)
    	{
    	    Toast.makeText(getApplicationContext(), "Invalid Birth Year : "+mYear, Toast.LENGTH_SHORT).show();
    	}
    	else if(mYear==currentYear)
    	{
    		if(m>currentMonth)
    		{
        	    Toast.makeText(getApplicationContext(), "Birth month you entered is invalid", Toast.LENGTH_SHORT).show();
    		}
    		else if(m==currentMonth)
    		{
        		if(mDay>currentDay)
        		{
            	    Toast.makeText(getApplicationContext(), "Invalid Birth Day  : "+mDay, Toast.LENGTH_SHORT).show();
        		}
        		else
        		{
        			et_bdate.setText(d);
        		}
    		}
    		else
        	{
        		et_bdate.setText(d);
        	}
    	}
    	else
    	{
    		et_bdate.setText(d);
    	}
        
    }
    
    /**
     * Only DATE_DIALOG_ID builds a dialog, and any other id returns null. The picker opens at
     * 2012, month index 1 (February, since months are zero-based), day 29.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        switch (id)
         {
         case DATE_DIALOG_ID:
             dialog = new DatePickerDialog(this,
                     mDateSetListener,
                     2012,1,29);
         }
        return dialog;
    }  
     
    /**
     * Returns true only when the xml parses, contains at least one element with the given tag, and
     * the first such element's "status" value equals "save". Every other case gives false.
     */
    public boolean isValidRes(String xml,String tag)
	{
		boolean v=false;
		XMLParser parser = new XMLParser();
		Document doc = parser.getDomElement(xml); 
		if(doc!=null)
		{
			NodeList nl = doc.getElementsByTagName(tag); 
			int len = nl.getLength();
			if(len>0)
			{
				Element e = (Element) nl.item(0);
				String status =  parser.getValue(e, "status");
				if(status.equals("save"))
				{
					v=true;
				}
			}
		}
	return v;
	}
    
    /**
     * Depends on user_name and bdate set by save, and on imei_no and user_country set in onCreate.
     * With no connection it only shows a toast and the screen stays open.
     */
    public void tellServer()
    {
    	if(Internet.isOn(activity))
    	{
    		loadingDialog("Processing...Please Wait");
    		
    		// Each device detail is a newline-prefixed "label: value" line, and the whole string
    		// is sent as the dinfo field.
    		String deviceInfo = "";
 		    deviceInfo = deviceInfo+"\n OS Version: " + android.os.Build.VERSION.RELEASE;
 		    deviceInfo = deviceInfo+"\n OS API Level: " + android.os.Build.VERSION.SDK;
 		    deviceInfo = deviceInfo+"\n Manufacturer: " +android.os.Build.MANUFACTURER;
 		    deviceInfo = deviceInfo+"\n Model (and Product): " + android.os.Build.MODEL + " ("+ android.os.Build.PRODUCT + ")";
 		    deviceInfo = deviceInfo+"\n Device: "+android.os.Build.DEVICE;
                 
    		nameValuePairs1 = new ArrayList<NameValuePair>(6);
    		nameValuePairs1.add(new BasicNameValuePair("code","uupdate"));
    		nameValuePairs1.add(new BasicNameValuePair("IMEI",imei_no));
    		nameValuePairs1.add(new BasicNameValuePair("dinfo",deviceInfo)); 
    		nameValuePairs1.add(new BasicNameValuePair("uname",user_name));
    		nameValuePairs1.add(new BasicNameValuePair("bdate",bdate));
    		nameValuePairs1.add(new BasicNameValuePair("ccode",user_country));
    		
    		// Runs the request off the main thread. res is assigned before the message is sent, so
    		// the handler reads the finished reply.
    		new Thread()
    		{
    			public void run()
    			{
    				res = Internet.serverRequest(URL,nameValuePairs1);
    				userH.sendEmptyMessage(0);
					waitScreen.dismiss();
    			}
    		}.start();		
    	}
    	else
    	{
    		Toast.makeText(getApplicationContext(), "Internet access not available", Toast.LENGTH_SHORT).show();
    	}
    }
    
    /**
     * Created during activity construction, so handleMessage runs on the main thread. An "F" reply
     * from serverRequest sets code 111. A "save" status sets RESULT_OK with name and bdate extras.
     * Any other reply sets 404. Every path then finishes the activity.
     */
    private Handler userH = new Handler()
    {
    	public void handleMessage(Message msg)
    	{
    		if(res.equals("F"))
    		{
    			setResult(111);
    			Toast.makeText(getApplicationContext(), "Poor Internet Connectivity,Please try Again Later.", Toast.LENGTH_SHORT).show();
    		}
    		else
    		{
   		 
    		 if(isValidRes(res,"response"))
    		 {
    			 
    			 Intent data = new Intent();
    		        //---set the data to pass back---
    		        data.putExtra("name", user_name);
    		        data.putExtra("bdate", bdate);
    		        Toast.makeText(getApplicationContext(),"Saved Successfully",Toast.LENGTH_SHORT).show();
    		        setResult(RESULT_OK, data);
    			 
    		 }
    		 else
    		 {
    			 setResult(404);
    			 Toast.makeText(getApplicationContext(), "Could not save this time.\nInternal server error",Toast.LENGTH_LONG).show();
    		 }
    		}
    		finish();
    	}
    };
    
    /**
     * The dialog is cancelable (last argument true). Cancelling it sets RESULT_CANCELED and closes
     * the screen even while the request thread is still running.
     */
    public void loadingDialog(String msg)
    {
    	waitScreen = ProgressDialog.show(activity, r.getString(R.string.app_name) , msg, true);
     	waitScreen.setOnCancelListener(new DialogInterface.OnCancelListener() 
	    {
			public void onCancel(DialogInterface dialog) 
			{
				    setResult(RESULT_CANCELED);
				    finish();
			}
		});
    }
    
    
    /**
     * Returns true at the first character that is neither a letter nor whitespace. For example,
     * "Ann 2" is true at '2' and "Mary Ann" is false. An empty string returns false.
     */
    public boolean isNotPlain(String text)
	{
		boolean b = false;
		int len = text.length();
		char c;
		for(int i=0;i<len;i++)
		{
			c = text.charAt(i);
			if(!Character.isLetter(c) && !Character.isWhitespace(c))
			{
				b=true;
				break;
			}
		}
		return b;
	}
	/**
	 * Matches a lowercase letter followed by three more of the same: "aaaa" matches, while "aaa"
	 * and "AAAA" do not, since the class covers only a to z.
	 */
	public boolean hasRepeats(String text)
	{       
        Pattern pattern = Pattern.compile("([a-z])\\1{3}");
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
	} 
}
