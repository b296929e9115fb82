/*
 * Value holder for one cache operation: type, cache name, a single key or comma-separated keys,
 * and a value. The value is the only mutable field and is set after construction.
 */
package itez.core.runtime.service.interceptor.cache;

/**
 * 一项业务缓存操作：类型、缓存名称、键（或逗号分隔的多个键）及值
 */
public class ServiceCacheItem {

	private final ServiceCache.CacheType cacheType;
	private final String cacheName;
	private final String cacheKey;
	private final String cacheKeys;
	private Object cacheValue;

	public ServiceCacheItem(ServiceCache.CacheType cacheType, String cacheName) {
		// Name-only form; both key fields stay null.
		this(cacheType, cacheName, null, null);
	}

	public ServiceCacheItem(ServiceCache.CacheType cacheType, String cacheName, String cacheKey) {
		// Single-key form; cacheKeys stays null.
		this(cacheType, cacheName, cacheKey, null);
	}

	public ServiceCacheItem(ServiceCache.CacheType cacheType, String cacheName, String cacheKey, String cacheKeys) {
		this.cacheType = cacheType;
		this.cacheName = cacheName;
		this.cacheKey = cacheKey;
		this.cacheKeys = cacheKeys;
	}

	public ServiceCache.CacheType getCacheType() {
		return cacheType;
	}

	public String getCacheName() {
		return cacheName;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public String getCacheKeys() {
		return cacheKeys;
	}

	public Object getCacheValue() {
		return cacheValue;
	}

	public void setCacheValue(Object cacheValue) {
		this.cacheValue = cacheValue;
	}

}
