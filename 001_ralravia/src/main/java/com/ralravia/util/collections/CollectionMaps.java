package com.ralravia.util.collections;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers for maps.
 */
public final class CollectionMaps {
	private CollectionMaps() {
	}

	/**
	 * Copies any map, such as one from a scripting language, into a plain Java map that keeps its
	 * iteration order.
	 */
	public static <K, V> Map<K, V> convert(Map<? extends K, ? extends V> map) {
		// This copies once, so later changes to the source are not seen; null keys and values are
		// kept.
		return new LinkedHashMap<K, V>(map);
	}
}
