/*
 * Evaluates a JFinal Enjoy string against a copy of the caller's map, either as a template or as a
 * single expression. Any # character marks a template. A plain expression is wrapped in a #set
 * directive that stores its value under a reserved key, which is read back after rendering.
 */
package itez.kit;

import java.util.HashMap;
import java.util.Map;

import com.jfinal.template.Engine;

/**
 * 表达式求值（JFinal Enjoy）<br>
 * 含 # 的按模板渲染，返回字符串，如 "#(domain).#(loginName)"；否则按表达式求值，返回其值，如 "model.appId"。<br>
 * 表达式中可使用 EStr，如 "#(EStr.parseArray(ids))"。
 */
public class El {

	/**
	 * Reserved variable name; a ctx entry under this key is overwritten in the copy.
	 */
	private static final String RET = "__el_ret__";

	private static final Engine engine = new Engine("itez-el").addSharedObject("EStr", new EStr());

	/**
	 * 以 ctx 为变量环境求值（ctx 不会被修改）
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Object exec(String expr, Map ctx) {
		// Copying keeps the #set assignment and any other template assignments out of the caller's
		// map.
		Map data = ctx == null ? new HashMap() : new HashMap(ctx);
		if (expr.indexOf('#') != -1) {
			// The true argument makes the engine cache the parsed template under its source text.
			return engine.getTemplateByString(expr, true).renderToString(data);
		}
		engine.getTemplateByString("#set(" + RET + " = " + expr + ")", true).renderToString(data);
		return data.get(RET);
	}

}
