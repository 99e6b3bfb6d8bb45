/*
 * Reads a raw resource, chosen by a mode constant, into a single string, logs it and returns it,
 * or returns null if reading fails.
 */
package com.raldarix.goutrip.page;

import android.content.Context;
import android.util.Log;

import com.raldarix.goutrip.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadRaw {
	public static final int APPCONFIG =1001;
	public static final int DATABASEINIT =1002;
	public static final int DATAXinxitong =1003;
	public static final int INTERESTED =1004;
	public static final int CHAZHUBING =1005;
	public static final int WEBSCHAME =1006;
	public static final int NJZSZX =1007;
	
	private static String TAG ="ReadRaw";
	public static String  getRawJson(Context context,int mode){
		InputStream myFile = null;
		// Only APPCONFIG, which opens routedetail, and DATABASEINIT, which opens appconfig, select
		// a resource; the other constants select none.
		switch (mode) {
		case APPCONFIG:
			myFile = context.getResources().openRawResource(R.raw.routedetail);
			break;
		case DATABASEINIT:
			myFile = context.getResources().openRawResource(R.raw.appconfig);
			break;
		

		}
		String appconfigstr = "";
		BufferedReader br = null;
		try {
			BufferedInputStream in = new BufferedInputStream(myFile);
			br = new BufferedReader(new InputStreamReader(in));
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		try {
			String tmp;
			// Line breaks are dropped, so a file holding "a" and "b" on two lines yields "ab".
			while ((tmp = br.readLine()) != null) {
				appconfigstr += tmp;
			}

			br.close();
			myFile.close();
			Log.d(TAG, "appconfigstr=="+ appconfigstr);
		} catch (IOException e) {
			Log.d(TAG, e.toString());
			// An I/O error returns null rather than the partial text read so far.
			appconfigstr = null;
		}
		return appconfigstr;
	}
	

}
