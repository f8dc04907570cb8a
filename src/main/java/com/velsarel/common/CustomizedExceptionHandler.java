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
        // The previous handler is saved here and called after the report. Each screen installs a
        // new handler, so an earlier one of this class is passed over for its own previous
        // handler, and a crash is reported once.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        this.defaultUEH = previous instanceof CustomizedExceptionHandler
                ? ((CustomizedExceptionHandler) previous).defaultUEH : previous;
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
		// The report is posted from its own thread, as the crashing thread may be the main thread,
		// where network calls are refused, and waited for. serverRequest returns "F" on IO failure
		// and never throws for it, so a failed send goes quietly on to the previous handler.
		Thread report = new Thread() {
			public void run() {
				Internet.serverRequest(record_url,lt);
			}
		};
		report.start();
		try {
			report.join();
		} catch (InterruptedException ie) {
		}
		if (defaultUEH != null) {
			defaultUEH.uncaughtException(t, e);
		}
    }
}
