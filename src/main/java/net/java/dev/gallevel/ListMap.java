package net.java.dev.gallevel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Maps each key to a list of values.
 */
public class ListMap<K, V> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final HashMap<K, List<V>> map = new HashMap<K, List<V>>();

	public Set<K> keySet() {
		return map.keySet();
	}

	/**
	 * @return The key's list, or null when the key has none.
	 */
	public List<V> get(K key) {
		return map.get(key);
	}

	public List<V> remove(K key) {
		return map.remove(key);
	}

	public boolean containsValue(K key, V value) {
		List<V> values = map.get(key);
		return values != null && values.contains(value);
	}

	/**
	 * Makes the value the key's only value.
	 */
	public void set(K key, V value) {
		map.put(key, new ArrayList<V>());
		map.get(key).add(value);
	}

	public void add(K key, V value) {
		if (!map.containsKey(key))
			map.put(key, new ArrayList<V>());
		map.get(key).add(value);
	}

	/**
	 * Removes one value of the key; a key left without values is dropped.
	 */
	public boolean remove(K key, V value) {
		List<V> values = map.get(key);
		if (values == null || !values.remove(value))
			return false;
		if (values.isEmpty())
			map.remove(key);
		return true;
	}
}
