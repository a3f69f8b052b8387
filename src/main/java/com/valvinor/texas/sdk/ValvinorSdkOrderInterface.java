/*
 * Callback receiving an order request's result as a string.
 */
package com.valvinor.texas.sdk;

public interface ValvinorSdkOrderInterface 
{
	public void HttpGetDataFinish(String OrderData);
}
