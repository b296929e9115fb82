/*
 * Creates an instance of a class through its no-argument constructor and fills it from named
 * parameters. Models are filled column by column from parameters carrying the prefix, with the
 * table mapping giving each column's type. Other classes are filled through their public
 * one-argument setters. Each assignment goes through set, which either swallows or rethrows
 * conversion failures depending on skipConvertError.
 */
package itez.core.util.inject;

import com.jfinal.core.converter.TypeConverter;
import com.jfinal.kit.StrKit;
import com.jfinal.plugin.activerecord.Model;
import com.jfinal.plugin.activerecord.Table;
import com.jfinal.plugin.activerecord.TableMapping;

import itez.kit.restful.EMap;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 将参数表绑定到新建的 Bean 或 Model（同 JFinal Injector，参数取自 EMap）。
 * 参数名为 prefix 加 "." 加属性名，prefix 为空时即属性名；字符串值按目标类型转换
 */
public class Injector {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> T injectBean(Class<T> beanClass, String prefix, EMap paras, boolean skipConvertError) {
		T bean;
		try {
			// The class needs an accessible no-argument constructor; any reflection failure is
			// rethrown unchecked.
			bean = beanClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		// Example: prefix "user" matches "user.name", while a blank prefix matches every key.
		String pre = StrKit.isBlank(prefix) ? "" : prefix + ".";
		if (bean instanceof Model) {
			Table table = TableMapping.me().getTable((Class<? extends Model<?>>) beanClass);
			for (Map.Entry<String, Object> e : ((Map<String, Object>) paras).entrySet()) {
				if (!e.getKey().startsWith(pre))
					continue;
				String attr = e.getKey().substring(pre.length());
				// Keys that are not columns of the mapped table give null here and are ignored.
				Class<?> type = table.getColumnType(attr);
				if (type != null)
					set(skipConvertError, () -> ((Model) bean).set(attr, convert(type, e.getValue())));
			}
			return bean;
		}
		for (Method m : beanClass.getMethods()) {
			String name = m.getName();
			if (!name.startsWith("set") || name.length() <= 3 || m.getParameterCount() != 1)
				continue;
			// For example, setUserName with prefix "user" reads the parameter "user.userName".
			String para = pre + StrKit.firstCharToLowerCase(name.substring(3));
			if (paras.containsKey(para))
				set(skipConvertError, () -> m.invoke(bean, convert(m.getParameterTypes()[0], paras.get(para))));
		}
		return bean;
	}

	private static Object convert(Class<?> type, Object value) throws Exception {
		// Only strings are converted to the target type; other values are passed as they are and
		// may fail inside the setter.
		return value instanceof String ? TypeConverter.me().convert(type, (String) value) : value;
	}

	private interface Setter {
		void run() throws Exception;
	}

	private static void set(boolean skipConvertError, Setter setter) {
		try {
			setter.run();
		} catch (Exception e) {
			if (!skipConvertError)
				throw new RuntimeException(e);
		}
	}

}
