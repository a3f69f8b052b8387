/*
 * Runs a mission-completion request off the main thread and reports the outcome to a
 * DalveVioNotifier. doInBackground builds an HTTP POST with fixed timeouts, a SHA-1 digest of the
 * key material and a JSON payload, then leaves the status code, response body and error flag in
 * fields. onPostExecute runs after it returns and reads those fields. A result of "1" stores a
 * per-mission "YES" flag in the package-named preferences and calls connectSuccess. Every other
 * outcome calls connectFailure.
 */
package com.dalvevio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.TransformerFactoryConfigurationError;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DalveVio_SubmitRequest_10 extends AsyncTask<String, String, Void>
{
	/**
	 * Chosen once in the constructor: the test or live host, with the mission key appended as the
	 * last path segment.
	 */
	private String serviceDomain;
	/**
	 * This is the same package-named preferences file that DalveVio.Connect reads, so the
	 * "DalveVioConnected"+missionKey flag written here is what makes a later submit for that
	 * mission return false.
	 */
	private SharedPreferences preferences;
	private Context context;
	private DalveVioNotifier notifier;

	/**
	 * Stays null when the request throws, but hasError is then set, so onPostExecute never parses
	 * it.
	 */
	private String response;
	
	private String missionKey;
	private String securityKey;
	
	private Boolean hasError = false;	
	private Boolean showDebugLog = false;
	/**
	 * Only logged when the body fails to parse as JSON, and stays 0 if no response arrived.
	 */
	private int statusCode = 0;
	
	public DalveVio_SubmitRequest_10(Context context, DalveVioNotifier notifier, Boolean isTestServer, Boolean showDebugLog, String missionKey, String securityKey)
	{	
		this.context = context;
		this.notifier = notifier;
		this.missionKey = missionKey;
		this.securityKey = securityKey;
		this.showDebugLog = showDebugLog;
		preferences = this.context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE);
		if (isTestServer == true) serviceDomain = "https://devapi.rewards.example/RewardSense/sdksense/" + missionKey;
		else serviceDomain = "https://api.rewards.example/RewardSense/sdksense/" + missionKey;
	}

	@Override
	protected Void doInBackground(String... nothing)
	{
	  // Both values are in milliseconds: 3 s to open the connection and 20 s of waiting for data.
	  int timeoutConnection = 3000;
	  int timeoutSocket = 20000;
	  
	  HttpParams httpParameters = new BasicHttpParams();
	  HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	  HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	  HttpClient httpclient = new DefaultHttpClient(httpParameters);

	  HttpPost httppost = new HttpPost(serviceDomain);		  
	  // The fixed prefix, mission key, security key and fixed suffix are joined with no separators
	  // before hashing.
	  String SHA1unhashed = "security" +missionKey + securityKey + "valid";
	  String SHA1hashed = "";
	  	// If hashing throws, the exception is only printed and "encryption" is sent as an empty
	  	// string.
	  	try {
			SHA1hashed = Utils.SHA1(SHA1unhashed);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		

	  // A failing put is only printed, so fields after it could be missing while the request is
	  // still sent.
	  JSONObject jsonObject = new JSONObject();
	  try
	  {
		  jsonObject.put("imei", Utils.getDeviceID(context));
		  jsonObject.put("encryption", SHA1hashed);
		  jsonObject.put("missionkey", missionKey);
		  jsonObject.put("packagename", context.getPackageName());
		  jsonObject.put("Memberid", "");
	  } catch (JSONException e1) {
		e1.printStackTrace();
	  }
	  	  	  
	  try
	  {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// The whole JSON object travels as the single form field "text", URL-encoded as UTF-8.
		nameValuePairs.add(new BasicNameValuePair("text", jsonObject.toString()));
		UrlEncodedFormEntity sending;
		sending = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
		httppost.setEntity(sending);
		
	    HttpResponse httpResponse = httpclient.execute(httppost);
	    HttpEntity httpEntity = httpResponse.getEntity();
	    // A non-2xx status does not set hasError, so its body is still parsed in onPostExecute.
	    statusCode = httpResponse.getStatusLine().getStatusCode();
	  	response = EntityUtils.toString(httpEntity);
	  	
	  } catch (ClientProtocolException e) {
		e.printStackTrace();
		hasError = true;
	  } catch (IOException e) {
		e.printStackTrace();
		hasError = true;
	  } catch (TransformerFactoryConfigurationError e) {
		e.printStackTrace();
		hasError = true;
	  }		  
	  // Reached after success or any of the three caught failures, so the client's connections are
	  // released on those paths.
	  httpclient.getConnectionManager().shutdown();
	  
	  return null;
	}

	@Override
	protected void onPostExecute(Void nothing)
	{	
		if (hasError == false)
		{
			try {
				JSONObject jsonObject = new JSONObject(response);
				// A missing "result" key throws JSONException and ends in the catch, which reports
				// failure.
				String result = jsonObject.getString("result");
				if (result.equals("1"))
				{
					if (showDebugLog == true) Log.e("DalveVioConnect", "Connected to DalveVio, MissionKey + SecurityKey Accepted, Mission Accomplished");
					// commit writes synchronously, so the flag is stored before the notifier is
					// told of success.
					preferences.edit().putString("DalveVioConnected"+missionKey, "YES").commit();
					notifier.connectSuccess();
				}else{
					// If "errormsg" is absent, getString throws, and the catch below still calls
					// connectFailure.
					String errorMessage = jsonObject.getString("errormsg");
					if (errorMessage != null)
					{
						if (showDebugLog == true) Log.e("DalveVioConnect", "Failed: " + errorMessage);
					}else{
						if (showDebugLog == true) Log.e("DalveVioConnect", "Failed: Other Issue");
					}
					notifier.connectFailure();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				if (showDebugLog == true) Log.e("DalveVioConnect", "Failed: Please Check Print Stack Trace");
				if (showDebugLog == true) Log.e("DalveVioConnect", "Error Status Code: " + statusCode);
				notifier.connectFailure();
			}
		}else{
			// This is the transport-failure path, taken when the request threw in the background.
			if (showDebugLog == true) Log.e("DalveVioConnect", "Failed: Please Check Print Stack Trace");
			notifier.connectFailure();
		}
	}
}
