/*
 * Stand-in for the Google Play billing helper's inventory (billing is not rebuilt): the purchases the
 * account owns. The stand-in's inventory holds no purchase.
 */
package com.valvinor.texas.iab;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
	private final List<Purchase> mPurchases = new ArrayList<Purchase>();

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(mPurchases);
	}
}
