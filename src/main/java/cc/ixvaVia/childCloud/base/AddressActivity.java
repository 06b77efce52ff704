/*
 * Reads the address file into three lookups. Provinces go in a list, each province's cities in one
 * map, and each city's districts in another, all in file order.
 */
package cc.ixvaVia.childCloud.base;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the address screens: initProvinceDatas loads the provinces, their cities and the cities'
 * districts from assets/province_data.txt, one "省 市 区" line per district.
 */
public class AddressActivity extends Activity {
	/** 所有省 */
	protected String[] mProvinceDatas;
	/** 省 - 市 */
	protected Map<String, String[]> mCitisDatasMap = new LinkedHashMap<String, String[]>();
	/** 市 - 区 */
	protected Map<String, String[]> mDistrictDatasMap = new LinkedHashMap<String, String[]>();

	protected void initProvinceDatas() {
		Map<String, List<String>> cities = new LinkedHashMap<String, List<String>>();
		Map<String, List<String>> districts = new LinkedHashMap<String, List<String>>();
		try {
			// On any error, such as a missing asset, the exception is only printed. The arrays are
			// then built from whatever lines were read, which can be none.
			BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("province_data.txt"), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// Trimming first stops leading spaces from producing an empty first token.
					// Tokens after the third are ignored.
					String[] parts = line.trim().split("\\s+");
					if (parts.length < 3) {
						continue;
					}
					if (!cities.containsKey(parts[0])) {
						cities.put(parts[0], new ArrayList<String>());
					}
					// A city is added once per province. For example, "A B C" followed by "A B D"
					// gives cities {A: [B]} and districts {B: [C, D]}.
					if (!cities.get(parts[0]).contains(parts[1])) {
						cities.get(parts[0]).add(parts[1]);
						// Districts are keyed by city name alone.
						districts.put(parts[1], new ArrayList<String>());
					}
					districts.get(parts[1]).add(parts[2]);
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The member maps are not cleared, so calling this again adds to or overwrites their
		// entries.
		mProvinceDatas = cities.keySet().toArray(new String[0]);
		for (Map.Entry<String, List<String>> e : cities.entrySet()) {
			mCitisDatasMap.put(e.getKey(), e.getValue().toArray(new String[0]));
		}
		for (Map.Entry<String, List<String>> e : districts.entrySet()) {
			mDistrictDatasMap.put(e.getKey(), e.getValue().toArray(new String[0]));
		}
	}
}
