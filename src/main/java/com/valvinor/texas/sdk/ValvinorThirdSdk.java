/*
 * Bridges third-party login results and server order requests to Lua. ValvinorInit must store the
 * Activity first, because both login reporters cast it to AppActivity and post a JSON string to a
 * Lua function handle on its GL thread. The two HTTP helpers fetch a URL on a new background
 * thread through HttpGetOrder. Each reports a string result to its callback from that thread.
 */
package com.valvinor.texas.sdk;

import android.app.Activity;
import android.util.Log;

import java.net.HttpURLConnection;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Const;
import org.json.JSONException;
import org.json.JSONObject;

public class ValvinorThirdSdk 
{
	public static Activity ContextActivity;
	/**
	 * Holds the callback of the latest request from either HTTP helper; each call overwrites it.
	 */
	public static ValvinorSdkOrderInterface sdkOrderidCallback;
	public static void ValvinorInit(Activity activity) {
		ContextActivity = activity;
	}
	/**
	 * The success JSON carries success "1", openid, nickname, extraData and loginpf; org.json
	 * drops the key of any null value.
	 */
	public static void valvinor_sdk_login_success(int nHandler,String userid,String nickName,String loginpf,String extradata)
	{
		//登录成功通知lua显示界面loginSuccess.
		JSONObject login_json = new JSONObject(); 
		try
		{  
			login_json.put("success", "1"); 
			login_json.put("openid", userid);
			login_json.put("nickname", nickName);
			Log.e("ValvinorThirdSdk", "userid="+userid);
			Log.e("ValvinorThirdSdk", "nickname="+nickName);
			login_json.put("extraData", extradata); 
			login_json.put("loginpf", loginpf);
		}
		catch (JSONException e) 
		{  
			e.printStackTrace();  
		}
		final String jsonStr = login_json.toString();
		final int luaLoginHandler = nHandler;
		((AppActivity) ContextActivity).runOnGLThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaLoginHandler, jsonStr);
			}
		});
	}
	/**
	 * The failure JSON carries only success "0" and loginpf.
	 */
	public static void Valvinor_login_fail(int nHandler,String loginpf)
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("success", "0");
			json.put("loginpf", loginpf);
		} 
		catch (Exception e) 
		{
			Log.e(Const.LOGTAG, "" + e.getMessage());
		}
		final String jsonStr = json.toString();
		final int luaLoginHandler = nHandler;
		((AppActivity) ContextActivity).runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaLoginHandler, jsonStr);
			}
		});
	}
	/**
	 * Maps the reply to an order result. A body that parses to 0 gives "0", and a larger integer
	 * passes on the raw body, e.g. "007" stays "007". A negative, non-integer or out-of-int-range
	 * body, or a failed request, gives "-1".
	 */
	public static void ValvinorHttpRequsetOrderid(final String url,final ValvinorSdkOrderInterface def)
	{
		sdkOrderidCallback = def;
		Log.e("ValvinorThirdSdk", "ValvinorHttpRequsetOrderidUrl==="+url);
		new Thread()
		{
			public void run() 
			{
				PHttpResponse response;
				try {
					response = HttpGetOrder.httpGetOrderid(url);
				} 
				catch (Exception e)
				{
					def.HttpGetDataFinish("-6");
					return;
				}
				try
				{
					// The code check comes first, so a failed request, whose data is null, never
					// reaches toString.
					if(response.responseCode == HttpURLConnection.HTTP_OK&&Integer.parseInt(response.responseData.toString()) >= 0)
					{
						if(Integer.parseInt(response.responseData.toString()) == 0)
						{
							def.HttpGetDataFinish("0");
						}
						else
						{
							def.HttpGetDataFinish(response.responseData.toString());
						}
					}
					else
					{
						// responseData is null when the request failed
						Log.e("ValvinorThirdSdk", "Integer.parseInt(response.responseData.toString())"+response.responseData);
						def.HttpGetDataFinish("-1");
					}
				}
				catch (NumberFormatException e)
				{
					// the server's answer is not an order id
					def.HttpGetDataFinish("-1");
				}				
			};
		}.start();
	}
	/**
	 * Passes the raw body on, or "1" when the request failed; an empty reply arrives as an empty
	 * string.
	 */
	public static void ValvinorHttpRequestJson(final String url,final ValvinorSdkOrderInterface def)
	{
		sdkOrderidCallback = def;
		Log.e("ValvinorThirdSdk", "ValvinorHttpRequestJsonUrl==="+url);
		new Thread()
		{
			public void run() 
			{
				PHttpResponse response;
				try {
					response = HttpGetOrder.httpGetOrderid(url);
				} 
				catch (Exception e)
				{
					def.HttpGetDataFinish("1");
					return;
				}
				// a failed request leaves responseData null
				if (response.responseData == null)
				{
					def.HttpGetDataFinish("1");
					return;
				}
				def.HttpGetDataFinish(response.responseData.toString());				
			};
		}.start();
	}
}
