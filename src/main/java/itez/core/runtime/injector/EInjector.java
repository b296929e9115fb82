/*
 * Builds an object from the current request's parameters.
 */
package itez.core.runtime.injector;

import com.jfinal.core.Injector;
import com.jfinal.plugin.activerecord.Model;

import itez.core.runtime.EContext;

/**
 * 将当前请求的参数绑定到新建的 Bean 或 Model（参数名即属性名）
 */
public class EInjector {

	public static <T> T injectBean(Class<T> beanClass) {
		// Model subclasses use injectModel, others injectBean. The empty prefix maps parameter
		// names directly to properties, and false lets conversion errors propagate.
		return Model.class.isAssignableFrom(beanClass) ? Injector.injectModel(beanClass, "", EContext.getRequest(), false)
				: Injector.injectBean(beanClass, "", EContext.getRequest(), false);
	}

}
