/*
 * Singleton owning one in-memory ICache used by ActiveRecord and other callers. Entries are kept
 * in named partitions, each a ConcurrentHashMap. A partition is created on its first put and
 * dropped whole by removeAll. Nothing expires, so entries stay until they are removed.
 */
package itez.kit.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.jfinal.plugin.activerecord.cache.ICache;

/**
 * 缓存工厂：进程内缓存（按缓存名分区），同时作为 ActiveRecord 的 ICache
 */
public class ECacheFactory {

	public static final ECacheFactory me = new ECacheFactory();

	private final ICache cache = new MemoryCache();

	private ECacheFactory() {
	}

	public ICache getCache() {
		return cache;
	}

	/**
	 * 进程内缓存，put null 值等同于 remove
	 */
	private static class MemoryCache implements ICache {

		/**
		 * ConcurrentHashMap rejects null keys and values, which is why put turns a null value into
		 * a remove. A null key or cache name still throws NullPointerException.
		 */
		private final Map<String, Map<Object, Object>> caches = new ConcurrentHashMap<>();

		@SuppressWarnings("unchecked")
		@Override
		public <T> T get(String cacheName, Object key) {
			Map<Object, Object> c = caches.get(cacheName);
			return c == null ? null : (T) c.get(key);
		}

		@Override
		public void put(String cacheName, Object key, Object value) {
			if (value == null) {
				remove(cacheName, key);
			} else {
				// computeIfAbsent creates the partition atomically, so two concurrent first puts
				// share one map.
				caches.computeIfAbsent(cacheName, n -> new ConcurrentHashMap<>()).put(key, value);
			}
		}

		@Override
		public void remove(String cacheName, Object key) {
			Map<Object, Object> c = caches.get(cacheName);
			if (c != null) {
				c.remove(key);
			}
		}

		@Override
		public void removeAll(String cacheName) {
			caches.remove(cacheName);
		}

	}

}
