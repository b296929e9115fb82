/*
 * Groups the authorization annotations as nested types. All are kept at runtime so they can be
 * read reflectively from action methods and controller classes. The array forms (Roles, RolesAny,
 * Perms, PermsAny) differ from the single forms only in taking several codes.
 */
package itez.core.runtime.auth;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限要求注解，标注在 Action 方法或控制器类上（方法优先），类上的要求由子类继承
 */
public class AuthRequire {

	/** 须具备全部角色 */
	@Inherited
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.METHOD, ElementType.TYPE })
	public @interface Roles {
		// Java applies @Inherited only to annotations on classes; on methods it has no effect.
		String[] value();
	}

	/** 须具备该角色 */
	@Inherited
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.METHOD, ElementType.TYPE })
	public @interface Role {
		String value();
	}

	/** 具备任一角色 */
	@Inherited
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.METHOD, ElementType.TYPE })
	public @interface RolesAny {
		String[] value();
	}

	/** 须具备全部权限 */
	@Inherited
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.METHOD, ElementType.TYPE })
	public @interface Perms {
		String[] value();
	}

	/** 须具备该权限 */
	@Inherited
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.METHOD, ElementType.TYPE })
	public @interface Perm {
		String value();
	}

	/** 具备任一权限 */
	@Inherited
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.METHOD, ElementType.TYPE })
	public @interface PermsAny {
		String[] value();
	}

	/** 须登录 */
	@Inherited
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.METHOD, ElementType.TYPE })
	public @interface Logined {
	}

	/** 游客可访问（缺省） */
	@Inherited
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.METHOD, ElementType.TYPE })
	public @interface Guest {
	}
}
