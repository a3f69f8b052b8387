/*
 * Byte codes that tell the Texas and banner web clients apart.
 */
package com.valvinor.texas.component.webview;

public class WebClientType {

	public static final byte TEXAS_WEB_CLIENT = 0;
	public static final byte BANNER_WEB_CLIENT = 1;
}
