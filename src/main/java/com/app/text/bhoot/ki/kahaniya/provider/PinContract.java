/*
 * Holds the provider's base content URI and the pincodes table's URI and column names; the
 * pincodes path matches code 2 in the provider's URI matcher.
 */
package com.app.text.bhoot.ki.kahaniya.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class PinContract {
	
	public static final android.net.Uri contentUri = Uri.parse("content://" + "com.app.text.bhoot.ki.kahaniya.provider.pincode");
	
	public static final class Pincodes implements BaseColumns
	{
		public static final android.net.Uri contentUri = Uri.parse(PinContract.contentUri + "/" + "pincodes");
		public static final String columns[] = {_ID,"officename","pin","divisionname","regionname","Taluk","Districtname","combi"};
	}
}
