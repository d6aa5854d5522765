/*
 * Reads bundled JSON assets describing provinces, cities, counties, industries and brands and
 * turns them into model lists or lookup maps. Region codes chain: a province code keys its cities
 * in the cities asset and a city code keys its counties, so findRegionCode and
 * findRegionCodeChecked resolve a name array step by step through loadProvinces, loadCities and
 * loadCounties. Every load re-reads and re-parses its asset through readAsset, with nothing cached
 * between calls. Parse failures are printed and whatever was collected before them is returned.
 */
package com.sydenex.youche.util;

import android.content.Context;

import com.sydenex.youche.model.BrandInfo;
import com.sydenex.youche.model.CodeLabel;
import com.sydenex.youche.model.Industry;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionBrandData {

	/**
	 * Keys of the brand asset, visited in this order, so brand lists come out grouped by initial
	 * from A to Z.
	 */
	private static String[] initialLetters = { "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z" };

	// Requires at least a matching province and city; any miss yields -1.
	public static int findRegionCode(Context context, String[] regionNames) {

		if (regionNames == null || regionNames.length == 0) {
			return -1;
		}

		int provinceCode = -1;

		if (regionNames.length > 0) {
			List<CodeLabel> provinces = loadProvinces(context);
			for (int i = 0; i < provinces.size(); i++) {
				// Matching is by substring in either direction, so a name with a suffix such as "X
				// Province" matches label "X", and the first match in asset order wins.
				if (regionNames[0].contains(provinces.get(i).getLabel())
						|| provinces.get(i).getLabel().contains(regionNames[0])) {
					provinceCode = provinces.get(i).getCode();
					break;
				}
			}
		}

		// A matched code that is zero or negative is treated as a miss too.
		if (provinceCode <= 0) {
			return -1;
		}

		int cityCode = -1;

		if (regionNames.length > 1) {
			// Cities are keyed by the province code as a string; an unknown key gives an empty
			// list, so cityCode stays -1.
			List<CodeLabel> cities = loadCities(context, provinceCode + "");
			for (int i = 0; i < cities.size(); i++) {
				if (regionNames[1].contains(cities.get(i).getLabel())
						|| cities.get(i).getLabel().contains(regionNames[1])) {
					cityCode = cities.get(i).getCode();
					break;
				}
			}
		} else {
			return -1;
		}

		// Returns -1 on a miss, or the matched code if it is zero or negative.
		if (cityCode <= 0) {
			return cityCode;
		}

		int countyCode = -1;
		// With exactly two names the method stops at the city code; a third name must also match
		// or the result is -1 even though the city matched.
		if (regionNames.length > 2) {
			List<CodeLabel> counties = loadCounties(context, cityCode + "");
			for (int i = 0; i < counties.size(); i++) {
				if (regionNames[2].contains(counties.get(i).getLabel())
						|| counties.get(i).getLabel().contains(regionNames[2])) {
					countyCode = counties.get(i).getCode();
					break;
				}
			}
		} else {
			return cityCode;
		}

		return countyCode;
	}

	// Like findRegionCode, but a single province name yields the province code.
	public static int findRegionCodeChecked(Context context, String[] regionNames) {

		if (regionNames == null || regionNames.length == 0) {
			return -1;
		}

		int provinceCode = -1;

		if (regionNames.length > 0) {
			List<CodeLabel> provinces = loadProvinces(context);
			for (int i = 0; i < provinces.size(); i++) {
				if (regionNames[0].contains(provinces.get(i).getLabel())
						|| provinces.get(i).getLabel().contains(regionNames[0])) {
					provinceCode = provinces.get(i).getCode();
					break;
				}
			}
		}

		// Unlike findRegionCode, a province miss returns provinceCode, which is -1 unless the
		// matched code was itself not positive.
		if (provinceCode <= 0) {
			return provinceCode;
		}

		int cityCode = -1;

		if (regionNames.length > 1) {
			List<CodeLabel> cities = loadCities(context, provinceCode + "");
			for (int i = 0; i < cities.size(); i++) {
				if (regionNames[1].contains(cities.get(i).getLabel())
						|| cities.get(i).getLabel().contains(regionNames[1])) {
					cityCode = cities.get(i).getCode();
					break;
				}
			}
		} else {
			// A one-element array resolves to the province, so {province} gives the province code
			// instead of -1.
			return provinceCode;
		}

		if (cityCode <= 0) {
			return cityCode;
		}

		int countyCode = -1;
		if (regionNames.length > 2) {
			List<CodeLabel> counties = loadCounties(context, cityCode + "");
			for (int i = 0; i < counties.size(); i++) {
				if (regionNames[2].contains(counties.get(i).getLabel())
						|| counties.get(i).getLabel().contains(regionNames[2])) {
					countyCode = counties.get(i).getCode();
					break;
				}
			}
		} else {
			// With two names the city code is returned; a third name that matches no county gives
			// -1.
			return cityCode;
		}

		return countyCode;
	}

	public static List<CodeLabel> loadProvinces(Context context) {
		List<CodeLabel> list = new ArrayList<CodeLabel>();
		try {
			// Expects an array of [code, label] pairs; entries of any other length are skipped.
			JSONArray jsonRegions = new JSONArray(readAsset(context,
					"provinces_data.json"));

			for (int i = 0; i < jsonRegions.length(); i++) {
				JSONArray jsonRegion = jsonRegions.getJSONArray(i);
				if (jsonRegion.length() == 2) {
					list.add(new CodeLabel(jsonRegion.getInt(0), jsonRegion
							.getString(1)));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	public static List<CodeLabel> loadCities(Context context, String provinceCode) {
		List<CodeLabel> list = new ArrayList<CodeLabel>();
		try {
			JSONObject jsonObject = new JSONObject(readAsset(context,
					"cities_data.json"));
			// An unknown province code yields an empty list rather than an error.
			if (jsonObject.has(provinceCode)) {
				JSONArray jsonRegions = jsonObject.getJSONArray(provinceCode);

				for (int i = 0; i < jsonRegions.length(); i++) {
					JSONArray jsonRegion = jsonRegions.getJSONArray(i);
					if (jsonRegion.length() == 2) {
						list.add(new CodeLabel(jsonRegion.getInt(0), jsonRegion
								.getString(1)));
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	public static List<CodeLabel> loadCounties(Context context,
			String cityCode) {
		List<CodeLabel> list = new ArrayList<CodeLabel>();
		try {
			JSONObject jsonObject = new JSONObject(readAsset(context,
					"counties_data.json"));
			if (jsonObject.has(cityCode)) {
				JSONArray jsonRegions = jsonObject.getJSONArray(cityCode);

				for (int i = 0; i < jsonRegions.length(); i++) {
					JSONArray jsonRegion = jsonRegions.getJSONArray(i);
					if (jsonRegion.length() == 2) {
						list.add(new CodeLabel(jsonRegion.getInt(0), jsonRegion
								.getString(1)));
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	public static List<Industry> loadIndustries(Context context) {
		List<Industry> list = new ArrayList<Industry>();
		try {
			JSONArray jsonRegions = new JSONArray(readAsset(context,
					"industries_data.json"));

			for (int i = 0; i < jsonRegions.length(); i++) {
				JSONArray jsonRegion = jsonRegions.getJSONArray(i);
				// Each entry is read as [id, name] with no length check; an entry that cannot be
				// read throws JSONException, which ends the loop and returns the industries read
				// so far.
				list.add(new Industry(jsonRegion.getString(1), jsonRegion
						.getInt(0)));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	public static String getIndustryName(Context context, String industryId) {
		String industryName = "";
		// An empty id returns "" without reading the asset; otherwise the whole map is rebuilt for
		// this one lookup.
		if (!industryId.equals("")) {
			HashMap<String, Industry> map = loadIndustryMap(context);
			if (map.containsKey(industryId)) {
				industryName = map.get(industryId).getName();
			}
		}
		return industryName;
	}

	private static HashMap<String, Industry> loadIndustryMap(Context context) {
		HashMap<String, Industry> map = new HashMap<String, Industry>();
		try {
			JSONArray jsonRegions = new JSONArray(readAsset(context,
					"industries_data.json"));
			for (int i = 0; i < jsonRegions.length(); i++) {
				JSONArray jsonRegion = jsonRegions.getJSONArray(i);
				// Keys are the numeric id as a string, matching the String industryId callers
				// pass; a duplicate id keeps the later entry.
				map.put(jsonRegion.getInt(0) + "", new Industry(jsonRegion
						.getString(1), jsonRegion.getInt(0)));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return map;
	}

	public static List<BrandInfo> loadBrands(Context context) {
		List<BrandInfo> list = new ArrayList<BrandInfo>();
		try {
			JSONObject jsonObject = new JSONObject(readAsset(context,
					"brand_data.json"));

			for (int i = 0; i < initialLetters.length; i++) {
				if (jsonObject.has(initialLetters[i])) {
					JSONArray jsonSeries = jsonObject
							.getJSONArray(initialLetters[i]);
					for (int j = 0; j < jsonSeries.length(); j++) {
						JSONArray jsonBrand = jsonSeries.getJSONArray(j);
						// Only three-element entries become brands; element 0 goes last to the
						// BrandInfo constructor, after the initial letter and elements 1 and 2.
						if (jsonBrand.length() == 3) {
							BrandInfo bi = new BrandInfo(initialLetters[i],
									jsonBrand.getString(1),
									jsonBrand.getString(2),
									jsonBrand.getString(0));
							list.add(bi);
						}
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	public static BrandInfo getBrand(Context context, String brandId) {
		BrandInfo brand = null;
		// An empty id, or an id absent from the map, returns null.
		if (!brandId.equals("")) {
			HashMap<String, BrandInfo> map = loadBrandMap(context);
			if (map.containsKey(brandId)) {
				brand = map.get(brandId);
			}
		}
		return brand;
	}

	private static HashMap<String, BrandInfo> loadBrandMap(Context context) {
		HashMap<String, BrandInfo> map = new HashMap<String, BrandInfo>();
		try {
			JSONObject jsonObject = new JSONObject(readAsset(context,
					"brand_data.json"));

			for (int i = 0; i < initialLetters.length; i++) {
				if (jsonObject.has(initialLetters[i])) {
					JSONArray jsonSeries = jsonObject
							.getJSONArray(initialLetters[i]);
					for (int j = 0; j < jsonSeries.length(); j++) {
						JSONArray jsonBrand = jsonSeries.getJSONArray(j);
						if (jsonBrand.length() == 3) {
							BrandInfo bi = new BrandInfo(initialLetters[i],
									jsonBrand.getString(1),
									jsonBrand.getString(2),
									jsonBrand.getString(0));
							// Keyed by getId(), so a duplicate id across letters keeps the entry
							// from the later letter.
							map.put(bi.getId(), bi);
						}
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return map;
	}

	private static String readAsset(Context context, String fileName) {
		String jsonString = "";
		try {
			InputStream is = context.getAssets().open(fileName);
			// Sizes the buffer from available() and reads it in one call, then decodes it as
			// UTF-8.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			jsonString = new String(buffer, "UTF-8");
		} catch (IOException e) {
			// On an IO failure the empty string is returned, which the JSON constructors reject,
			// so callers print that error and return an empty collection.
			e.printStackTrace();
		}
		return jsonString;
	}

}
