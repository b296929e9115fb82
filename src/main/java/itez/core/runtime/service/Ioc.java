/*
 * Builds one Guice injector lazily, on the first get, from the @Define classes in the list
 * ModuleManager scanned. Each such class is bound to the interfaces it declares directly, so
 * callers ask for the interface type. A method carrying an annotation nested in Cache makes Guice
 * send its calls through ServiceCacheInterceptor.
 */
package itez.core.runtime.service;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.matcher.AbstractMatcher;
import com.google.inject.matcher.Matchers;

import itez.core.runtime.cache.Cache;
import itez.core.runtime.modules.ModuleManager;
import itez.core.runtime.service.common.ICompService;
import itez.core.runtime.service.common.IUserService;
import itez.core.runtime.service.interceptor.cache.ServiceCacheInterceptor;
import itez.kit.ELog;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 业务服务容器（Guice）：首次使用时扫描 itez 包下的 @Define 类，绑定到其直接实现的各接口，
 * 并为带 @Cache.* 注解的方法加上业务缓存拦截
 */
public class Ioc {

	private static volatile Injector injector;

	private static Injector injector() {
		// Double-checked locking on the volatile field creates one injector even under concurrent
		// first calls.
		if (injector == null) {
			synchronized (Ioc.class) {
				if (injector == null)
					injector = Guice.createInjector(new DefineModule(scan()));
			}
		}
		return injector;
	}

	public static <T> T get(Class<T> clazz) {
		return injector().getInstance(clazz);
	}

	public static IUserService getUser() {
		return get(IUserService.class);
	}

	public static ICompService getComp() {
		return get(ICompService.class);
	}

	private static List<Class<?>> scan() {
		List<Class<?>> defines = new ArrayList<>();
		for (Class<?> c : ModuleManager.me.getClasses())
			if (c.isAnnotationPresent(Define.class))
				defines.add(c);
		return defines;
	}

	private static class DefineModule extends AbstractModule {
		private final List<Class<?>> defines;

		DefineModule(List<Class<?>> defines) {
			this.defines = defines;
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		protected void configure() {
			Set<Class<?>> bound = new HashSet<>();
			for (Class<?> c : defines) {
				for (Class<?> i : c.getInterfaces()) {
					// The first class in scan order wins an interface; later ones are logged and
					// skipped. Interfaces a class gets only from its superclasses are not bound.
					if (bound.add(i))
						bind((Class) i).to(c);
					else
						ELog.error("服务接口 {} 已绑定，忽略 {}", i.getName(), c.getName());
				}
			}
			bindInterceptor(Matchers.any(), new AbstractMatcher<Method>() {
				@Override
				public boolean matches(Method m) {
					// Synthetic methods, such as bridge methods, are never matched.
					if (m.isSynthetic())
						return false;
					for (Annotation a : m.getAnnotations())
						if (a.annotationType().getEnclosingClass() == Cache.class)
							return true;
					return false;
				}
			}, new ServiceCacheInterceptor());
		}
	}

}
