package com.velsarel.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.velsarel.bird.HomeScreen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Internet {
    /**
     * "temp" marks that no country has been set yet. serverCountry checks for this exact value.
     */
    static public String Countryid="temp";
    /**
     * use to send a POST request to server
     * @param url
     * @param nameValuePairs
     * @return the response body, or "F" on failure
     */
    public static String serverRequest(String url, List<NameValuePair> nameValuePairs) {
        String resp;
        // Connect and read timeouts are both 10 s here, so a crash report or POST blocks for at
        // most about that long per stage.
        HttpParams httpParameters = new BasicHttpParams();
        //Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 10000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        //Set the default socket timeout (SO_TIMEOUT)
        //in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 10000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
        HttpPost httppost = new HttpPost(url);

        try {
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            // Lines are joined with no separator, so the line breaks of a multi-line body are
            // lost.
            StringBuilder sb = inputStreamToString(response.getEntity().getContent());
            resp = sb.toString();
            Log.d("rEsPonce:-->", resp);
        } catch (ClientProtocolException e) {
            // "F" is the failure marker callers compare against, so a body that is exactly "F"
            // cannot be told apart from a failure.
            resp = "F";
            e.printStackTrace();
        } catch (IOException e) {
            resp = "F";
            e.printStackTrace();
        }
        httpclient.getConnectionManager().shutdown();
        return resp;
    }
    /**
     * use to convert InputStream to String
     * @param is
     * @return
     */
    public static StringBuilder inputStreamToString(InputStream is) throws IOException {
        String line = "";
        StringBuilder total = new StringBuilder();
        // A read error is thrown to the caller, which then answers "F"; the stream is closed
        // either way.
        try (BufferedReader rd = new BufferedReader(new InputStreamReader(is))) {
            while ((line = rd.readLine()) != null) {
                total.append(line);
            }
        }
        return total;
    }
    /**
     * use to send a GET request to server
     * @param url
     * @return the response body, or "F" on failure
     */
    public static String justRequest(String url) {
        String resp;
        HttpParams httpParameters = new BasicHttpParams();
        //Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 30000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        //Set the default socket timeout (SO_TIMEOUT)
        //in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 30000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
        HttpGet httpget = new HttpGet(url);

        try {

            HttpResponse response = httpclient.execute(httpget);
            StringBuilder sb = inputStreamToString(response.getEntity().getContent());
            resp = sb.toString();

        } catch (ClientProtocolException e) {
            resp = "F";
            e.printStackTrace();
        } catch (IOException e) {
            resp = "F";
            e.printStackTrace();
        }
        httpclient.getConnectionManager().shutdown();
        return resp;
    }
    /**
     * use to check internet connection
     * @param v
     * @return
     */
    public static boolean isOn(Activity v)
    {
        ConnectivityManager cm =
            (ConnectivityManager)v.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null network means no connection. The connection must also report connected to count.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }
    public static void setCountry(String CountryID){
        Countryid=CountryID;
    }
    public static void serverCountry(){
        // The interstitial id is copied only after setCountry has stored a real value.
        if(!Countryid.equals("temp")){
            HomeScreen.interstitialID=Countryid;
        }
    }
}
