/*
 * Names an ActiveRecord config for ETx to include in a transaction. Repeated uses on one element
 * are gathered into @Modules, and a class-level use is inherited.
 */
package itez.core.wrapper.dbo.tx;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
@Repeatable(Modules.class)
public @interface Module {
	// Config name passed to DbKit.getConfig.
	public String value();
}
