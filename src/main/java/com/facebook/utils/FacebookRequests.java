/*
 * Turns static calls from anywhere in the app into Handler messages, so Facebook actions run on
 * the thread that called prepare. prepare initializes the SDK and creates the shared handler. Each
 * static sender then builds a Message whose what is a FacebookRequestType code and whose arg1 or
 * obj carries the argument. The handler maps each code to a FacebookInterfaces call, so prepare
 * must run before any sender, and a later prepare replaces the handler for every sender.
 */
package com.facebook.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class FacebookRequests {

	/**
	 * Static so the static senders can reach it; it stays null until prepare runs, and any sender
	 * called before then throws NullPointerException.
	 */
	private static Handler mHandler = null;

	private Activity mActivity = null;

	public FacebookRequests(Activity activity) {
		// set varabiles.
		mActivity = activity;
	}

	public void prepare() {
		// initialize the SDK before the request handler is created.
		FacebookInterfaces.shareInterface().initSDK(mActivity);

		// Created without a Looper, so it binds to the Looper of the thread running prepare, which
		// that thread must already have.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case FacebookRequestType.LOGIN:
					Log.e("FaceBook", "login");
					FacebookInterfaces.shareInterface().login(msg.arg1);
					break;

				case FacebookRequestType.LOGOUT:
					FacebookInterfaces.shareInterface().logOut();
					break;

				case FacebookRequestType.LOAD_SELF_INFO:
					FacebookInterfaces.shareInterface().loadSelfInfo();
					break;

				case FacebookRequestType.LOAD_FRIENDS:
					FacebookInterfaces.shareInterface().loadFriends();
					break;

				case FacebookRequestType.SEND_INVITED:
					// not handled here
					break;

				case FacebookRequestType.POST_FEED:
					// not handled here
					break;

				default:
					break;
				}
			}
		};
	} // end method: prepare

	/**
	 * func travels in arg1 and is passed unchanged to login when the handler receives the message.
	 */
	public static void loginFB(int func) {
		Message msg = new Message();
		msg.what = FacebookRequestType.LOGIN;
		msg.arg1 = func;
		mHandler.sendMessage(msg);
	}

	public static void loadSelfInfo() {
		Message msg = new Message();
		msg.what = FacebookRequestType.LOAD_SELF_INFO;
		mHandler.sendMessage(msg);
	}

	public static void loadFriends() {
		Message msg = new Message();
		msg.what = FacebookRequestType.LOAD_FRIENDS;
		mHandler.sendMessage(msg);
	}

	public static void sendInviteRequestWithParams(String params) {
		Message msg = new Message();
		msg.what = FacebookRequestType.SEND_INVITED;
		msg.obj = params;
		mHandler.sendMessage(msg);
	}

	public static void postFeedWigthParams(String feedParams) {
		Message msg = new Message();
		msg.what = FacebookRequestType.POST_FEED;
		msg.obj = feedParams;
		mHandler.sendMessage(msg);
	}

	public static void authPublishPermission() {
		Message msg = new Message();
		msg.what = FacebookRequestType.AUTH_PUBLISH;
		mHandler.sendMessage(msg);
	}

	public static void logoutFacebook() {
		Message msg = new Message();
		msg.what = FacebookRequestType.LOGOUT;
		mHandler.sendMessage(msg);
	}
}
