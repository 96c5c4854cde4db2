package app.measurement;

import util.Preconditions;

public final class StringArrayUtils
{
	/**
	 * Looks up a value from a string array, using a key and two string arrays. If the key cannot
	 * be matched, null is returned. If multiple keys in keys are the same as the requested key, the
	 * first one is returned.
	 *
	 * @param key The key to use to lookup the value.
	 * @param keys the source array containing keys to match.
	 * @param values the source array containing values to return.
	 * @return The value at the correct index of values.
	 */
	public static String lookupValue(String key, String[] keys, String[] values)
	{
		Preconditions.checkNotNull(keys);
		Preconditions.checkNotNull(values);
		// Only pairs present in both arrays are scanned; with 3 keys and 2 values, the third key
		// never matches.
		int prefixLength = Math.min(keys.length, values.length);
		for (int i = 0; i < prefixLength; i++)
		{
			String candidate = keys[i];
			// A null key matches a null entry instead of being skipped.
			if ((key == null) && (candidate == null))
			{
				return values[i];
			}
			if ((key != null) && (key.equals(candidate)))
			{
				return values[i];
			}
		}
		return null;
	}
}
