/*
 * Copies an iterator's remaining elements into a new list, and turns a map into JSON text with
 * org.json.
 */
package api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Small conversions around org.json.
 */
public abstract class JsonUtil {
	/**
	 * Consumes the iterator; an exhausted one gives an empty list.
	 */
	public static <T> List<T> toList(Iterator<T> iterator) {
		List<T> list = new ArrayList<>();
		while (iterator.hasNext()) {
			list.add(iterator.next());
		}
		return list;
	}

	public static String toJson(Map map) {
		return new JSONObject(map).toString();
	}
}
