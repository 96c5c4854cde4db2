/*
 * Static helpers that read a typed value out of a Bundle with a fallback, and write one value into
 * a Bundle under a fixed key, picking the Bundle setter from the value's runtime type.
 */
package app.measurement;

import android.os.Bundle;

public final class BundleUtils
{
	/**
	 * Returns defaultValue when the key is missing or mapped to null, since Bundle.get gives null
	 * in both cases. Otherwise the stored object must be an instance of type, so a Long requested
	 * with Integer.class throws IllegalStateException here rather than failing later at the cast.
	 */
	public static <T> T getValue(Bundle bundle, String key, Class<T> type, T defaultValue)
	{
		Object value = bundle.get(key);
		if (value == null)
		{
			return defaultValue;
		}
		if (!type.isAssignableFrom(value.getClass()))
		{
			throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]",	new Object[] { key, type.getCanonicalName(), value.getClass().getCanonicalName() }));
		}
		return (T) value;
	}

	/**
	 * Always writes under the key "value". Double and Long keep their numeric types, and anything
	 * else is stored as its toString, so Integer 5 becomes the string "5". A null value throws
	 * NullPointerException at toString.
	 */
	public static void putValue(Bundle bundle, Object value)
	{
		String valueString = "value";
		if ((value instanceof Double))
		{
			bundle.putDouble(valueString, ((Double)value).doubleValue());
		}
		else
		{
			if ((value instanceof Long))
			{
				bundle.putLong(valueString, ((Long)value).longValue());
			}
			else
			{
				bundle.putString(valueString, value.toString());
			}
		}
	}
}
