/*
 * Small reflection helpers that load classes and create instances, turning every failure into
 * null, plus name helpers for methods.
 */
package itez.kit;

import java.lang.reflect.Method;

/**
 * 反射工具
 */
public class EClass {

	/**
	 * 按名称加载类，不存在时返回 null
	 */
	public static Class<?> forName(String className) {
		try {
			return Class.forName(className);
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * 按类名创建实例，失败时返回 null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T newInstance(String className) {
		try {
			Class<?> clazz = forName(className);
			// A no-argument constructor is needed; an abstract class or a constructor that throws
			// also gives null.
			return clazz == null ? null : (T) clazz.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 方法所在类的完整名称，如 "pkg.Cls"
	 */
	public static String getClassFullPath(Method method) {
		// For a nested class this is the binary name, for example pkg.Outer$Inner.
		return method.getDeclaringClass().getName();
	}

	/**
	 * 方法的完整名称，如 "pkg.Cls.method"
	 */
	public static String getMethodFullPath(Method method) {
		return getClassFullPath(method) + "." + method.getName();
	}

}
