/*
 * Wraps the shared ICache so business cache names are scoped by the current request's domain,
 * turning "user" into "a:user" for domain "a". Every domain used with a base name is remembered in
 * tenants, which is what lets removeGlobal reach each domain's copy of a key. With no request
 * environment the plain name is used.
 */
package itez.core.util;

import com.jfinal.plugin.activerecord.cache.ICache;

import itez.core.runtime.EContext;
import itez.core.runtime.service.interceptor.cache.ServiceCacheItem;
import itez.kit.EStr;
import itez.kit.cache.ECacheFactory;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 业务缓存操作，缓存名称按当前域（租户）区分；无请求环境时使用原名称
 */
public class ECacheKit {

	// 各缓存名称下已使用过的域，供 removeGlobal 清理
	private static final Map<String, Set<String>> tenants = new ConcurrentHashMap<>();

	private static ICache cache() {
		return ECacheFactory.me.getCache();
	}

	/** 当前域的缓存名称 */
	private static String tenantName(String cacheName) {
		// With no request environment getAttr() is null and the domain stays null, which leaves
		// the name unchanged.
		String domain = EContext.getAttr() == null ? null : EContext.getAttr().getDomain();
		// Only non-empty domains are recorded, and the per-name set is concurrent because requests
		// for different domains add to it at the same time.
		if (EStr.notEmpty(domain))
			tenants.computeIfAbsent(cacheName, n -> ConcurrentHashMap.newKeySet()).add(domain);
		return appendTenant(domain, cacheName);
	}

	/** 指定域的缓存名称，域为空时即原名称 */
	public static String appendTenant(String domain, String cacheName) {
		return EStr.isEmpty(domain) ? cacheName : domain + ":" + cacheName;
	}

	public static Object get(ServiceCacheItem item) {
		return cache().get(tenantName(item.getCacheName()), item.getCacheKey());
	}

	public static void put(ServiceCacheItem item) {
		cache().put(tenantName(item.getCacheName()), item.getCacheKey(), item.getCacheValue());
	}

	public static void remove(ServiceCacheItem item) {
		cache().remove(tenantName(item.getCacheName()), item.getCacheKey());
	}

	/** 清空当前域的整个缓存 */
	public static void removeAll(ServiceCacheItem item) {
		cache().removeAll(tenantName(item.getCacheName()));
	}

	public static void remove(String cacheName, Object key) {
		cache().remove(tenantName(cacheName), key);
	}

	/** 按完整缓存名称删除（不附加域） */
	public static void removeBase(String fullCacheName, Object key) {
		cache().remove(fullCacheName, key);
	}

	/** 删除所有域下该缓存名称的键 */
	public static void removeGlobal(String cacheName, Object key) {
		// The undomained name is cleared first, then each domain recorded by tenantName in this
		// process; the default empty set covers names never used with a domain.
		cache().remove(cacheName, key);
		tenants.getOrDefault(cacheName, ConcurrentHashMap.newKeySet()).forEach(domain -> cache().remove(appendTenant(domain, cacheName), key));
	}

}
