/*
 * Runtime annotation placed on a controller class, declaring its required route key, summary and
 * view path.
 */
package itez.core.wrapper.controller;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控制器定义：路由键（相对模块路径）、说明与视图路径
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ControllerDefine {

	String key();

	String summary();

	String view();

}
