/*
 * Plain holder pairing a product sku with its extra data string.
 */
package com.valvinor.texas.iab.impl;

public class GoogleOrderInfo {
	public String extraData;
	public String sku;
}
