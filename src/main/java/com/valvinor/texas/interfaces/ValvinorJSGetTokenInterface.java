/*
 * Declares one callback that is handed a data URL string.
 */
package com.valvinor.texas.interfaces;

public interface ValvinorJSGetTokenInterface
{
	public void get_jsp_dataUrl(String dataUrl);
}
