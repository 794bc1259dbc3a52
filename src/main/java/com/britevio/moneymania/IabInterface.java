/*
 * Declares the in-app purchase operations the game calls, together with product identifier strings
 * and a purchase-flow request code; products are chosen by an integer index.
 */
package com.britevio.moneymania;

public interface IabInterface
{
	static final String SKU_MONEY_1 = "mgold1";
	static final String SKU_MONEY_2 = "mgold2";
	static final String SKU_MONEY_3 = "mgold3";
	static final String SKU_MONEY_4 = "mgold4";
	static final String SKU_MONEY_5 = "mgold5";
	// request code for the purchase flow
	static final int RC_REQUEST = 10001;
	static final String SKU_TIME_MULT = "mtimemult";
	static final String SKU_X2_MULT = "mx2mult";
	static final String SKU_X3_MULT = "mx3mult";
	static final String SKU_X5_MULT = "mx5mult";
	static final String SKU_DIAGONAL ="mdiag";
	
	void buyOnce(int i);
	void consume();
	String getPrice(int i);
	String getName(int i);
}
