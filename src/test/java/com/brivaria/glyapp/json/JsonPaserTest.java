/*
 * Checks JsonPaser against fixed JSON strings under Robolectric: how fields bind and convert, and
 * what empty or malformed bodies yield.
 */
package com.brivaria.glyapp.json;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.raldarix.goutrip.entity.HotelSelectCity;
import com.raldarix.goutrip.entity.MyIndex;
import com.raldarix.goutrip.entity.NewsRoot;
import com.raldarix.goutrip.entity.RouteDetail;
import com.raldarix.goutrip.entity.RouteList;

@RunWith(RobolectricTestRunner.class)
public class JsonPaserTest {

	/**
	 * Private fields with no setters, so binding must write the fields directly; open checks that
	 * the string "true" converts to a boolean.
	 */
	static class Bare {
		private String name;
		private boolean open;
	}

	@Test
	public void nestedJsonIsKeptAsTextAndNullStaysNull() {
		// Numbers arrive as strings, JSON null and absent keys leave null, nested arrays are kept
		// as their raw JSON text for a second parse, and unknown keys are ignored.
		NewsRoot root = JsonPaser.getObjectDatas(NewsRoot.class,
				"{\"routeList\":[{\"name\":\"海岛\",\"goutripPrice\":1999,\"contentColor\":null,"
						+ "\"typeList\":[{\"name\":\"亲子\"}]}],\"unknown\":{\"a\":1}}");
		List<RouteList> routes = JsonPaser.getArrayDatas(RouteList.class, root.getRouteList());
		assertTrue(routes instanceof ArrayList);
		RouteList route = routes.get(0);
		assertEquals("海岛", route.getName());
		assertEquals("1999", route.getGoutripPrice());
		assertNull(route.getContentColor());
		assertNull(route.getUrl());
		assertEquals("[{\"name\":\"亲子\"}]", route.getTypeList());
		assertNull(root.getBannerList());
	}

	@Test
	public void bindsBySetterElseByField() {
		// cityList comes back through its setter as the array's text; Bare below shows the
		// fallback to plain fields.
		HotelSelectCity city = JsonPaser.getObjectDatas(HotelSelectCity.class,
				"{\"cityList\":[{\"cityname\":\"北京\"}],\"capitalString\":\"B\"}");
		assertEquals("[{\"cityname\":\"北京\"}]", city.getCityList());
		assertTrue(JsonPaser.getObjectDatas(RouteDetail.class, "{\"bookMark\":true}").isBookMark());
		Bare bare = JsonPaser.getObjectDatas(Bare.class, "{\"name\":\"x\",\"open\":\"true\"}");
		assertEquals("x", bare.name);
		assertTrue(bare.open);
	}

	@Test
	public void badBodyGivesNullOrEmptyList() {
		// Null, blank, literal null and non-JSON bodies all yield null rather than throwing; array
		// parsing of null or of an object yields an empty list.
		assertNull(JsonPaser.getObjectDatas(MyIndex.class, null));
		assertNull(JsonPaser.getObjectDatas(MyIndex.class, " "));
		assertNull(JsonPaser.getObjectDatas(MyIndex.class, "null"));
		assertNull(JsonPaser.getObjectDatas(MyIndex.class, "<html>"));
		assertTrue(JsonPaser.getArrayDatas(MyIndex.class, null).isEmpty());
		assertTrue(JsonPaser.getArrayDatas(MyIndex.class, "{\"a\":1}").isEmpty());
	}
}
