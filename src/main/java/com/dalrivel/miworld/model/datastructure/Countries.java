/*
 * Loads a tree of countries and their regions from a bundled JSON asset into one lazily built,
 * process-wide instance, and turns codes into spinner positions. Only the first getInstance call
 * uses its Context; later calls ignore the argument. Country and Region are plain public-field
 * shapes that Gson fills by field name.
 */
package com.dalrivel.miworld.model.datastructure;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

/**
 * The countries with their provinces or states, read once from the app's assets/countries.json.
 * Spinners index getCountries() by position, so the list keeps the file's order. The codes are
 * what addresses store as countryid and regionid.
 */
public class Countries {

	private static final String COUNTRIES_FILE = "countries.json";

	private static Countries sInstance = null;

	private List<Country> mCountries;

	public static class Country {
		public String code;
		public String name;
		public List<Region> regions;
	}

	public static class Region {
		public String code;
		public String name;
	}

	/**
	 * The file is read on the first call and every later call returns that same instance.
	 */
	public static Countries getInstance(Context context) {
		if (sInstance == null) {
			Countries countries = new Countries();
			countries.mCountries = fromJson(context);
			sInstance = countries;
		}
		return sInstance;
	}

	private static List<Country> fromJson(Context context) {
		try {
			// The asset is decoded as UTF-8 explicitly, so accented names don't depend on the
			// platform's default charset; the inner finally closes the reader even when parsing
			// throws.
			Reader reader = new InputStreamReader(context.getAssets().open(COUNTRIES_FILE), "UTF-8");
			try {
				Gson gson = new Gson();
				Type listType = new TypeToken<List<Country>>(){}.getType();
				return gson.fromJson(reader, listType);
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// A missing or unreadable asset becomes an unchecked exception thrown before sInstance
			// is assigned, so no half-built instance is stored and a later call reads the file
			// again.
			throw new RuntimeException("Cannot read " + COUNTRIES_FILE, e);
		}
	}

	public List<Country> getCountries() {
		return mCountries;
	}

	/**
	 * Index of the country with this code, or 0 when none has it, so the result can always be
	 * used as a position.
	 */
	public int getCountryIndex(List<Country> countries, String countryId) {
		// A linear scan that returns the first match: with codes CA, US, US at positions 0 to 2,
		// "US" gives 1. A null or unknown countryId never matches and gives 0, the same as the
		// first country.
		for (int i = 0; i < countries.size(); i++) {
			if (countries.get(i).code.equals(countryId)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Index of the region with this code, or 0 when none has it.
	 */
	public int getStatesIndex(List<Region> regions, String regionId) {
		for (int i = 0; i < regions.size(); i++) {
			if (regions.get(i).code.equals(regionId)) {
				return i;
			}
		}
		return 0;
	}
}
