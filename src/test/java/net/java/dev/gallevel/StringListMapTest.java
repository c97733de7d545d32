/*
 * StringListMap keeps a list of values per string key; removing a key's last value removes the
 * key. The public caseSensitive field, switched off mid-test, makes lookups, removal and prefix
 * search ignore case while stored keys keep their first spelling.
 */
package net.java.dev.gallevel;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * StringListMap's key rules on ListMap's list rules.
 */
public class StringListMapTest {

	@Test
	public void setAddAndRemoveKeepAListPerKey() {
		StringListMap<Integer> map = new StringListMap<Integer>();
		map.add("k", 1);
		map.add("k", 2);
		// add appends in order, while set replaces the whole list with the one value.
		assertEquals(Arrays.asList(1, 2), map.get("k"));
		assertTrue(map.containsValue("k", 2));
		map.set("k", 3);
		assertEquals(Arrays.asList(3), map.get("k"));
		assertFalse(map.remove("k", 4));
		assertTrue(map.remove("k", 3));
		// Removing the key's only value drops the key, so get returns null.
		assertNull(map.get("k"));
		map.add("j", 5);
		assertEquals(Arrays.asList(5), map.remove("j"));
		assertTrue(map.keySet().isEmpty());
	}

	@Test
	public void keysIgnoreCaseOnlyWhenNotCaseSensitive() {
		StringListMap<String> map = new StringListMap<String>();
		map.add("Key", "a");
		// Keys are case-sensitive by default.
		assertNull(map.get("KEY"));
		map.caseSensitive = false;
		// With case ignored, "KEY" lands on the existing "Key" list, and keySet still shows "Key".
		map.add("KEY", "b");
		assertEquals(Arrays.asList("a", "b"), map.get("key"));
		assertTrue(map.containsValue("kEY", "b"));
		assertTrue(map.remove("KEY", "a"));
		assertEquals(new HashSet<String>(Arrays.asList("Key")), map.keySet());
		map.set("key", "c");
		assertEquals(Arrays.asList("c"), map.remove("KeY"));
	}

	@Test
	public void getKeysFindsKeysByPrefix() {
		StringListMap<String> map = new StringListMap<String>();
		map.add("Apple", "1");
		map.add("apricot", "2");
		map.add("Banana", "3");
		// The prefix match keeps case until caseSensitive is off, so "Ap" finds "Apple" but not
		// "apricot".
		assertEquals(new HashSet<String>(Arrays.asList("Apple")), map.getKeys("Ap"));
		assertTrue(map.getKeys(null).isEmpty());
		map.caseSensitive = false;
		assertEquals(new HashSet<String>(Arrays.asList("Apple", "apricot")), map.getKeys("AP"));
		map.add(null, "4");
		// A null prefix matches nothing until a null key exists; then it finds just that key.
		assertEquals(new HashSet<String>(Arrays.asList((String) null)), map.getKeys(null));
	}
}
