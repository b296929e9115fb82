/*
 * Holds the service-cache annotations as nested types. Ioc routes any method carrying one of them
 * through ServiceCacheInterceptor.
 */
package itez.core.runtime.cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 业务缓存注解（用于服务方法）。cache 为缓存名称，key/keys 为表达式，可引用方法参数名及 attr；
 * 为空时取默认的名称（类）与键（方法及参数）
 */
public class Cache {

	/** 先取缓存，未命中则执行方法并缓存非空结果 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface able {
		String cache() default "";

		String key() default "";
	}

	/** 执行方法并缓存其结果 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface put {
		String cache() default "";

		String key() default "";
	}

	/** 执行方法后删除缓存键，keys 为逗号分隔的多个键 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	@Repeatable(dels.class)
	public @interface del {
		String cache() default "";

		String key() default "";

		/**
		 * keys names several entries at once, comma-separated, as an alternative to the single
		 * key.
		 */
		String keys() default "";
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface dels {
		del[] value();
	}

	/** 执行方法后清空整个缓存 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	@Repeatable(delAlls.class)
	public @interface delAll {
		String cache() default "";
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface delAlls {
		delAll[] value();
	}

}
