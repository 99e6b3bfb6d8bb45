/*
 * Pins the order that Collections.sort gives through CityList's own ordering for four cities with
 * mixed-case first letters. The expected 安庆保定北京上海 follows the letters a, b, B, S, whereas plain
 * case-sensitive String order would put both lowercase letters last.
 */
package com.raldarix.goutrip.entity;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CityListTest {

	private static CityList city(String first, String name) {
		CityList city = new CityList();
		city.setFirst(first);
		city.setCityname(name);
		return city;
	}

	@Test
	public void citiesSortByFirstLetterThenName() {
		List<CityList> list = new ArrayList<CityList>();
		list.add(city("S", "上海"));
		list.add(city("B", "北京"));
		list.add(city("a", "安庆"));
		list.add(city("b", "保定"));
		Collections.sort(list);
		StringBuilder order = new StringBuilder();
		for (CityList c : list) {
			order.append(c.getCityname());
		}
		assertEquals("安庆保定北京上海", order.toString());
	}
}
