package params;

import android.text.TextUtils;

import java.util.LinkedHashMap;

/**
 * Form fields in the order they are put.
 */
public class ParamMap extends LinkedHashMap<String, String> {
	/**
	 * Leaves out a null or empty value.
	 */
	public void putOptional(String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			put(key, value);
		}
	}
}
