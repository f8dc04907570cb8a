package com.velsarel.common;

import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * CustomizedExceptionHandler class is used when the application has crashed.
 * It sends the error info to the server.
 */

public class CustomizedExceptionHandler implements Thread.UncaughtExceptionHandler
{

    private Thread.UncaughtExceptionHandler defaultUEH;

    public CustomizedExceptionHandler()
	{
        // The previous handler is saved here. uncaughtException never calls it, so the crash only
        // produces the report below.
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e)
    {
		final Writer stringBuffSync = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(stringBuffSync);
		// The stack trace is printed into a string so it can be sent as a form field.
		e.printStackTrace(printWriter);
		String stacktrace = stringBuffSync.toString();
		printWriter.close();

        String record_url="http://apps.example/apps_versions_info/bird_verhandler.ashx";
		String deviceInfo="Bird Quiz \n Manifest versionCode 5";
		deviceInfo+="\n OS Version: " + Build.VERSION.RELEASE;
	    deviceInfo+="\n OS API Level: " + Build.VERSION.SDK;
	    deviceInfo+="\n Manufacturer: " + Build.MANUFACTURER;
	    deviceInfo+="\n Model (and Product): " + Build.MODEL + " ("+ Build.PRODUCT + ")";
	    deviceInfo+="\n Device: "+Build.DEVICE;

		List<NameValuePair> lt = new ArrayList<NameValuePair>(3);
		lt.add(new BasicNameValuePair("stack_trace",stacktrace));
		lt.add(new BasicNameValuePair("app_detail",deviceInfo));
        lt.add(new BasicNameValuePair("code","crash"));
		// The report is posted on the crashing thread. serverRequest returns "F" on IO failure and
		// never throws for it, so a failed send leaves the handler quietly.
		Internet.serverRequest(record_url,lt);
    }
}
