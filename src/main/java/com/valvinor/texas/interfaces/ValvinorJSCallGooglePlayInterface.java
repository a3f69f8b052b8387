/*
 * Declares one hook that starts a Google Play purchase for an order and an item.
 */
package com.valvinor.texas.interfaces;

public interface ValvinorJSCallGooglePlayInterface
{
	public void callGoogleIAB(String order_id,String pf_itemname);
}
