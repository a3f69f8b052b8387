package com.dalvevio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * Holds the settings that Connect reads, all in static fields. Initialize must succeed before
 * SubmitMissionComplete can send anything.
 */
public final class DalveVio
{
	private static DalveVio freemycardinstance = null;
	private static Context appContext;
	private static Boolean showDebugLog = false;
	private static Boolean isTestServer = true;
	private static SharedPreferences preferences;
	
	private DalveVio(Context context)
	{
		// Defaults: debug log off, test server on.
		this(context, false, true);
	}
	
	private DalveVio(Context context, Boolean show_DebugLog, Boolean is_TestServer)
	{
		appContext = context;
		showDebugLog = show_DebugLog;
		isTestServer = is_TestServer;
		// The preferences file is named after the app package. DalveVio_SubmitRequest_10 opens the
		// same file to store the connected flag.
		preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}
	
	/**
	 * <p> DalveVio's Initializer </p>
	 * @param context - Current Android Activity's Context
	 * @param show_DebugLog - true - showDebugLog, else false.
	 * @param is_TestServer - run Live or Test Server, true - Test Server, else Live Server.  	
	 * @return boolean variable to determine if Initialization is successful.
	 */
	public static boolean Initialize(Context context, Boolean show_DebugLog, Boolean is_TestServer)
	{
		try
		{
			freemycardinstance = new DalveVio(context, show_DebugLog, is_TestServer);
		}
		catch (Exception e)
		{
			Utils.displayMessage("Initialize - Initialize Failed: Exception: " + e.getMessage(), showDebugLog);
			return false;
		}
		Utils.displayMessage("Initialize - Successfully Initialized!", showDebugLog);
		return true;
	}
	
	public static DalveVio getDalveVioInstance()
	{
		// Only logs when Initialize has not run. The caller gets null back.
		if (freemycardinstance == null) Utils.displayMessage("ERROR -- call Initialize() first", showDebugLog);
		return freemycardinstance;
	}

	public static class Connect
	{
		/**
		 * <p> Submit Succeed Mission Connect request to DalveVio Server </p>
		 * @param context - Current Android Activity's Context
		 * @param missionKey - DalveVio Mission Key
		 * @param securityKey - DalveVio Security Key
		 * @param notifier - DalveVio Notifier
		 * @return boolean True if request successfully sent. False otherwise. 
		 */
		public static boolean SubmitMissionComplete(Context context, String missionKey, String securityKey, DalveVioNotifier notifier)
		{
			// A mission counts as connected once "DalveVioConnected" + missionKey holds "YES".
			// That value is written only after the server accepts. Before Initialize, preferences
			// is null and this reads as "NO".
			String connected = preferences != null ? preferences.getString("DalveVioConnected"+missionKey, "NO") : "NO";
			Boolean hasConnected = false;
			if (connected.equals("YES")) hasConnected = true;
			
			// The directory is created when absent, but the marker file inside it is only checked
			// for, never created here.
			File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DalveVio/" + "data/");
			if(!dir.exists()){
			   dir.mkdirs();
			}			
			String fileName = "";
			try {
				// Marker name is "mission" + SHA-1 of the mission key + ".dat".
				fileName = "mission" + Utils.SHA1(missionKey) + ".dat";
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Boolean verifyFile = false;
			File adFile = new File(dir, fileName);
			if (adFile.exists()) verifyFile = true;
			
			// Checks run in this order: initialized, marker file present, not yet connected. A
			// true result means the request was started, not accepted. The outcome arrives later
			// through the notifier.
			if (freemycardinstance == null){
				Utils.displayMessage("ERROR -- call Initialize() first", showDebugLog);
				return false;
			}else if (verifyFile == false){
				Utils.displayMessage("ERROR -- VerifyFile does not exist on this device!", showDebugLog);
				return false;
			}else if (hasConnected == true){
				Utils.displayMessage("ERROR -- DalveVio has already been connected", showDebugLog);
				return false;				
			}else{
				// Uses the context saved by Initialize, not the context argument.
				new DalveVio_SubmitRequest_10(appContext, notifier, isTestServer, showDebugLog, missionKey, securityKey).execute();
				return true;
			}			
		}
	}
}
