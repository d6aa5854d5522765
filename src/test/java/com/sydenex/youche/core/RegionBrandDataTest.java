package com.sydenex.youche.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sydenex.youche.util.RegionBrandData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegionBrandDataTest {

	@Test
	public void locatedNamesGiveTheRegionCode() {
		Context context = RuntimeEnvironment.getApplication();
		// Three names (province, city, district) resolve to the district's code; the city name is
		// repeated for a municipality.
		assertEquals(110108, RegionBrandData.findRegionCode(context, new String[] { "北京市", "北京市", "海淀区" }));
		// Two names resolve to the city's code.
		assertEquals(440300, RegionBrandData.findRegionCode(context, new String[] { "广东省", "深圳市" }));
		// A name pair with no match gives -1 rather than an exception.
		assertEquals(-1, RegionBrandData.findRegionCode(context, new String[] { "广东省", "珠海市" }));
		assertEquals("奥迪", RegionBrandData.getBrand(context, "1").getName());
	}
}
