/*
 * Result holder: code 0 and null data until HttpGetOrder sets them.
 */
package com.valvinor.texas.sdk;

public class PHttpResponse 
{
	public PHttpResponse()
	{
		responseCode = 0;
		responseData = null;
	}
	
	public int responseCode;
	public Object responseData;
}
