/*
 * Applies cached results around a service call. An existing cached value replaces the call;
 * otherwise the method runs and its return value is handed to ServiceCache to store.
 */
package itez.core.runtime.service.interceptor.cache;

import com.jfinal.aop.Interceptor;
import com.jfinal.aop.Invocation;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * 按 @Cache.* 注解执行业务缓存：Guice 方法拦截器（由 Ioc 绑定），亦可作 JFinal 拦截器
 */
public class ServiceCacheInterceptor implements Interceptor, MethodInterceptor {

	@Override
	public void intercept(Invocation inv) {
		ServiceCache sc = new ServiceCache(inv);
		if (!sc.hasCache()) {
			inv.invoke();
			return;
		}
		Object val = sc.getCacheAble();
		if (val != null) {
			inv.setReturnValue(val);
			return;
		}
		inv.invoke();
		sc.setMethodReturn(inv.getReturnValue());
		sc.putCacheAble();
	}

	@Override
	public Object invoke(MethodInvocation mi) throws Throwable {
		// Adapts a Guice call to JFinal: invoke() runs intercept above with this as the only
		// interceptor, and its own inv.invoke() reaches the callback, which proceeds to the real
		// method.
		Invocation inv = new Invocation(mi.getThis(), mi.getMethod(), new Interceptor[] { this }, args -> mi.proceed(), mi.getArguments());
		inv.invoke();
		return inv.getReturnValue();
	}

}
