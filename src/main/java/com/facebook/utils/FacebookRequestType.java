/*
 * Integer codes placed in Message.what to choose which Facebook action the request handler runs.
 */
package com.facebook.utils;

public class FacebookRequestType {
	public final static int LOGIN = 0;
	public final static int LOGOUT = 1;
	public final static int LOAD_SELF_INFO = 2;
	public final static int LOAD_FRIENDS = 3;
	public final static int SEND_INVITED = 4;
	public final static int POST_FEED = 5;
	public final static int AUTH_PUBLISH = 6;
}
