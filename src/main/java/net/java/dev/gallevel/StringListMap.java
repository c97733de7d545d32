/*
 * Wraps a ListMap keyed by strings so that, when caseSensitive is false, every keyed operation
 * first maps the given key through getProperCaseKey to an already stored key that equals it
 * ignoring case, then delegates to the superclass. A key with no such match passes through
 * unchanged, so new entries keep the case they were first added with. getKeys runs its own prefix
 * scan over all keys and does not use that mapping.
 */
package net.java.dev.gallevel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class StringListMap<V> extends ListMap<String, V>
{
	private static final long serialVersionUID = -4815228677564977195L;

	public boolean caseSensitive = true;

/**
 * Returns the stored key matching the given one ignoring case, when the map is not case sensitive.
 */
public String getProperCaseKey(String key)
{
	String checkKey = key;
	if ((key != null) && (!caseSensitive))
	{
			Iterator<String> it = keySet().iterator();
			String check = null;

			// The loop stops at the first key equal ignoring case, because checkKey then holds the
			// same reference as check; with no match the given key is returned as is. Each lookup
			// is linear in the number of keys.
			while (( checkKey != check ) && (it.hasNext()))
		{
			check = it.next();
			if (key.equalsIgnoreCase(check))
			  checkKey = check;
		}		
	}
	return checkKey;
}

public List<V> get(String key)
{
	return super.get(getProperCaseKey(key));
}

public Set<String> getKeys(String prefix)
{
	Set<String> ret = new HashSet<String>();
	Iterator<String> it = keySet().iterator();
	// Prefix match; when case-insensitive, both sides are upper-cased. A null key is returned only
	// when prefix is null as well.
	String prefixUpper = (prefix == null ? null : prefix.toUpperCase());
	
	while ( it.hasNext())
	{
		String key = it.next();
		if ((key == null) && (prefix == null))
			ret.add(key);
		else
			if ((key != null) && (prefix != null))
			{
				if (caseSensitive)
				{
					if (key.startsWith(prefix))
						ret.add(key);
				}
				else
				{
					String keyUpper = (key == null ? null : key.toUpperCase());
					if (keyUpper.startsWith(prefixUpper))
						ret.add(key);			
				}
			}
	}
	return ret;
}

@Override public boolean containsValue(String key, V value)
{
	return super.containsValue(getProperCaseKey(key), value);
}

@Override public void set(String key, V value)
{
	super.set(getProperCaseKey(key), value);
}

@Override public void add(String key, V value)
{
	super.add(getProperCaseKey(key), value);
}

public List<V> remove(String key)
{
	return super.remove(getProperCaseKey(key));
}

@Override public boolean remove(String key, V value)
{
	return super.remove(getProperCaseKey(key), value);
}

}
