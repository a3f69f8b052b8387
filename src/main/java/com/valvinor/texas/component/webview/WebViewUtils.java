/*
 * Reads named values out of a web view URL and tests URLs for substrings.
 */
package com.valvinor.texas.component.webview;

import android.util.Log;

import java.net.URLDecoder;

public class WebViewUtils 
{
	/**
	 * Splits url by delimiter, which String.split treats as a regular expression, then splits each
	 * piece on "=". It returns the URL-decoded value of the first piece whose name equals
	 * paramName, or "" when none matches. For example, "a=1&b=x%20y" with "&" and "b" yields "x
	 * y". Pieces without a value are skipped. A value containing "=" is cut at that sign, since
	 * only params[1] is used.
	 */
	public static String getParamValueFromUrl( String paramName, String url, String delimiter )
	{
		String result = "";
		String[] urlParams = url.split( delimiter );
		final int RESULT_LEN = urlParams.length;
		Log.v( paramName, "urlParams.length " + RESULT_LEN );
		
		for( int i = 0; i < RESULT_LEN; ++i )
		{
			String currentUrlParam = urlParams[i];
			String[] params = currentUrlParam.split( "=" );
			Log.v( paramName, "params.length " + params.length );
			if( params.length > 1 )
			{
				if( params.length == 2 )
				{
					Log.v( paramName, "params[0] " + params[0] );
					Log.v( paramName, "params[1] " + params[1] );
				}
		
				String currentParamName = params[0];
		
				if( currentParamName.equals( paramName ) )
				{
					Log.v( paramName, params[1] );
					return URLDecoder.decode( params[1] );
				}
				else
				{
					Log.v( paramName, params[0] + " != " + paramName );
				}
			}
		}
		
		return result;
	}
	
	public static Boolean isContain( String part, String url )
	{
		// Plain substring test; a null url throws NullPointerException.
		return url.contains( part );
	}
	
}
