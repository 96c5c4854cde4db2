package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Access order is not enabled by the super constructor, so eviction drops the oldest inserted
 * entry once size exceeds the configured limit.
 */
public final class LruCache<K,V> extends LinkedHashMap<K,V>
{
    private int maxSize = 100;
    protected final boolean removeEldestEntry(Map.Entry<K,V> eldest)
    {
      return size() > maxSize;
    }

    // The argument sets the limit at which eviction begins.
    public LruCache(int maxSize)
    {
      this.maxSize = maxSize;
    }
}
