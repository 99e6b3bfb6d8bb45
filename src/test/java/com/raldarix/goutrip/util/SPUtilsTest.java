/*
 * Round-trips one key both ways between Util's saveToSp/getFromSp and SPUtils' putString/getString
 * under Robolectric's application context, so the test passes only when both helpers read and
 * write the same preferences file and key.
 */
package com.raldarix.goutrip.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.brivaria.glyapp.common.Util;

@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {

	private Context context = RuntimeEnvironment.getApplication();

	@Test
	public void utilAndSPUtilsShareOneFile() {
		new Util(context).saveToSp("position", "2");
		assertEquals("2", SPUtils.getString(context, "position", "0"));
		SPUtils.putString(context, "position", "5");
		assertEquals("5", new Util(context).getFromSp("position", ""));
	}
}
