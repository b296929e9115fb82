/*
 * Collects the cache actions that one intercepted service call's Cache annotations declare, and
 * carries them out around the call. The constructor reads the method, its arguments and whether it
 * returns a value, then turns each able, put, del, delAll, dels and delAlls annotation into
 * ServiceCacheItem entries with a resolved cache name and key. getCacheAble looks up ABLE entries
 * before the call. Afterwards, setMethodReturn must copy the result into every entry before
 * putCacheAble stores or removes entries by type. hasCache reports whether any such annotation was
 * found.
 */
package itez.core.runtime.service.interceptor.cache;

import com.jfinal.aop.Invocation;

import itez.core.runtime.EContext;
import itez.core.runtime.cache.Cache;
import itez.core.util.ECacheKit;
import itez.kit.EClass;
import itez.kit.ELog;
import itez.kit.EProp;
import itez.kit.ERet;
import itez.kit.EStr;
import itez.kit.El;
import itez.kit.log.ELogBase;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 业务缓存持有类
 */
public class ServiceCache {

	private final static ELogBase log = ELog.log(ServiceCache.class);

	// 被拦截的方法及其参数
	private Method method;
	private Object[] args;

	public enum CacheType {
		ABLE, PUT, DEL, DELALL
	}

	private boolean hasReturn = false;
	private boolean hasCache = false;
	private boolean hasInited = false;
	private String defaultCacheName;
	private String defaultCacheKey;
	private String defaultCacheKeys;
	private Object methodReturn;
	private ERet context;
	/**
	 * Entries follow annotation order; dels and delAlls add one entry per contained annotation.
	 */
	private List<ServiceCacheItem> items = new ArrayList<>();

	public ServiceCache(Invocation inv) {
		this.method = inv.getMethod();
		// Only a primitive void return counts as no return; a java.lang.Void return type still
		// counts as having one.
		this.hasReturn = !this.method.getReturnType().getName().equals("void");
		this.args = inv.getArgs();
		getCacheAnno();
	}

	private void getCacheAnno() {
		Annotation[] annos = method.getAnnotations();
		if (annos.length > 0) {
			Arrays.stream(annos).forEach(anno -> {
				// able and put are skipped for void methods, since there is no value to cache.
				// Each annotation matches at most one branch of this chain.
				if (hasReturn && anno instanceof Cache.able) {
					initDefaultInfo();
					Cache.able able = (Cache.able) anno;
					String cacheName = buildCacheName(able.cache());
					String cacheKey = buildCacheKey(able.key());
					items.add(new ServiceCacheItem(CacheType.ABLE, cacheName, cacheKey));
				} else if (anno instanceof Cache.del) {
					initDefaultInfo();
					Cache.del del = (Cache.del) anno;
					String cacheName = buildCacheName(del.cache());
					String cacheKey = buildCacheKey(del.key());
					String cacheKeys = buildCacheKeys(del.keys());
					items.add(new ServiceCacheItem(CacheType.DEL, cacheName, cacheKey, cacheKeys));
				} else if (anno instanceof Cache.delAll) {
					initDefaultInfo();
					Cache.delAll delAll = (Cache.delAll) anno;
					String cacheName = buildCacheName(delAll.cache());
					items.add(new ServiceCacheItem(CacheType.DELALL, cacheName));
				} else if (hasReturn && anno instanceof Cache.put) {
					initDefaultInfo();
					Cache.put put = (Cache.put) anno;
					String cacheName = buildCacheName(put.cache());
					String cacheKey = buildCacheKey(put.key());
					items.add(new ServiceCacheItem(CacheType.PUT, cacheName, cacheKey));
				} else if (anno instanceof Cache.dels) {
					initDefaultInfo();
					Cache.dels dels = (Cache.dels) anno;
					Cache.del[] delarr = dels.value();
					Arrays.stream(delarr).forEach(del -> {
						String cacheName = buildCacheName(del.cache());
						String cacheKey = buildCacheKey(del.key());
						String cacheKeys = buildCacheKeys(del.keys());
						items.add(new ServiceCacheItem(CacheType.DEL, cacheName, cacheKey, cacheKeys));
					});
				} else if (anno instanceof Cache.delAlls) {
					initDefaultInfo();
					Cache.delAlls delAlls = (Cache.delAlls) anno;
					Cache.delAll[] delAllArr = delAlls.value();
					Arrays.stream(delAllArr).forEach(delAll -> {
						String cacheName = buildCacheName(delAll.cache());
						items.add(new ServiceCacheItem(CacheType.DELALL, cacheName));
					});
				}
			});
		}
	}

	/** 环境变量以及默认Cache Name和Cache Key */
	private void initDefaultInfo() {
		// Runs once per instance, on the first cache annotation found, so every later
		// buildCacheName and buildCacheKey call sees the defaults and context set here.
		if (this.hasInited) {
			return;
		}
		this.hasInited = true;
		this.hasCache = true;
		this.context = ERet.create();
		Parameter[] params = method.getParameters();
		int len = params.length;
		for (int i = 0; i < len; i++) {
			// Each argument is exposed to key expressions under its parameter name.
			this.context.put(params[i].getName(), args[i]);
		}
		this.context.put("attr", EContext.getAttr());
		// Arguments are keyed by their text. Example: ("a", null) gives "a,NULL".
		String argsKey = Arrays.stream(args).map(arg -> arg == null ? "NULL" : arg.toString()).collect(Collectors.joining(","));
		this.defaultCacheName = EClass.getClassFullPath(this.method);
		// The default name is the method's class path. The default key joins the method path and
		// the argument text, e.g. the method path followed by ":a,NULL".
		this.defaultCacheKey = String.format("%s:%s", EClass.getMethodFullPath(this.method), argsKey);
	}

	/** 构建缓存名称，为空时取默认值 */
	private String buildCacheName(String cacheName) {
		return EStr.isEmpty(cacheName) ? this.defaultCacheName : cacheName;
	}

	/** 解析缓存KEY表达式，为空时取默认值 */
	private String buildCacheKey(String cacheKeyExpr) {
		if (EStr.isEmpty(cacheKeyExpr)) {
			return this.defaultCacheKey;
		}
		// The expression must evaluate to a String. An empty result falls back to the default key
		// and is logged as an error instead of failing the call.
		String key = (String) El.exec(cacheKeyExpr, this.context);
		if (EStr.isEmpty(key)) {
			key = this.defaultCacheKey;
			log.error("解析缓存KEY表达式返回空值：{}，位置：{}", cacheKeyExpr, EClass.getMethodFullPath(this.method));
		}
		return key;
	}

	/** 解析缓存KEYS表达式，为空时取默认值 */
	private String buildCacheKeys(String cacheKeysExpr) {
		if (EStr.isEmpty(cacheKeysExpr)) {
			return this.defaultCacheKeys;
		}
		String key = (String) El.exec(cacheKeysExpr, this.context);
		if (EStr.isEmpty(key)) {
			key = this.defaultCacheKeys;
			log.error("解析缓存KEY表达式返回空值：{}，位置：{}", cacheKeysExpr, EClass.getMethodFullPath(this.method));
		}
		return key;
	}

	/**
	 * Returns the first non-null value among ABLE entries, in entry order. null means every ABLE
	 * lookup missed or there are no ABLE entries, so the method must run.
	 */
	public Object getCacheAble() {
		for (ServiceCacheItem item : this.items) {
			if (item.getCacheType() != CacheType.ABLE) {
				continue;
			}
			Object val = ECacheKit.get(item);
			if (null != val) {
				if (!EProp.DevMode) {
					log.debug("命中业务缓存数据：{} - {}", item.getCacheName(), item.getCacheKey());
				}
				return val;
			}
		}
		return null;
	}

	/**
	 * Every entry receives the same value whatever its type; DEL and DELALL entries carry it, but
	 * putCacheAble does not store it for them.
	 */
	public void setMethodReturn(Object methodReturn) {
		this.methodReturn = methodReturn;
		this.items.stream().forEach(item -> {
			item.setCacheValue(this.methodReturn);
		});
	}

	public void putCacheAble() {
		this.items.stream().forEach(item -> {
			// A null return is not cached for ABLE entries, so such calls run again each time; PUT
			// entries below are stored without this check.
			if (item.getCacheType() == CacheType.ABLE && null != item.getCacheValue()) {
				ECacheKit.put(item);
				if (!EProp.DevMode) {
					log.debug("添加新的业务缓存数据：{} - {}", item.getCacheName(), item.getCacheKey());
				}
			} else if (item.getCacheType() == CacheType.DEL) {
				if (EStr.isEmpty(item.getCacheKeys())) {
					ECacheKit.remove(item);
					if (!EProp.DevMode) {
						log.debug("删除业务缓存数据：{} - {}", item.getCacheName(), item.getCacheKey());
					}
				} else {
					// Each comma-separated key is trimmed and removed as its own entry under the
					// same cache name: keys "a, b" removes "a" and "b". The single cacheKey is not
					// removed in this branch.
					String[] keys = item.getCacheKeys().split(",");
					Arrays.stream(keys).forEach(key -> {
						ECacheKit.remove(new ServiceCacheItem(item.getCacheType(), item.getCacheName(), key.trim()));
					});
					if (!EProp.DevMode) {
						log.debug("删除业务缓存数据：{} - {}", item.getCacheName(), item.getCacheKeys());
					}
				}
			} else if (item.getCacheType() == CacheType.DELALL) {
				ECacheKit.removeAll(item);
				if (!EProp.DevMode) {
					log.debug("清空业务缓存数据：{}", item.getCacheName());
				}
			} else if (item.getCacheType() == CacheType.PUT) {
				ECacheKit.put(item);
				if (!EProp.DevMode) {
					log.debug("添加新的业务缓存数据：{} - {}", item.getCacheName(), item.getCacheKey());
				}
			}
		});
	}

	public boolean hasReturn() {
		return this.hasReturn;
	}

	public boolean hasCache() {
		return this.hasCache;
	}

}
