package com.raldarix.goutrip.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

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

	@Test
	public void listKeepsOrder() {
		assertNull(SPUtils.getList(context, "hotelKeywordsList", null));
		SPUtils.putList(context, "hotelKeywordsList", new ArrayList<String>(Arrays.asList("如家", "a,b", "汉庭")));
		assertEquals(Arrays.asList("如家", "a,b", "汉庭"), SPUtils.getList(context, "hotelKeywordsList", null));
		SPUtils.putList(context, "hotelKeywordsList", new ArrayList<String>());
		assertEquals(0, SPUtils.getList(context, "hotelKeywordsList", null).size());
	}
}
