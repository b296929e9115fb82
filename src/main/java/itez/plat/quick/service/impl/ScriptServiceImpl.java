/*
 * Evaluates Enjoy expression scripts against a variable map. Every public method ends up in run.
 * evalParams lets assignments reach the caller's map, while eval works on a copy so the caller's
 * map stays as it was.
 */
package itez.plat.quick.service.impl;

import com.google.inject.Singleton;
import com.jfinal.template.Engine;
import com.jfinal.template.EngineConfig;
import com.jfinal.template.expr.ExprParser;
import com.jfinal.template.stat.ParaToken;
import com.jfinal.template.stat.Scope;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EService;
import itez.plat.quick.service.ScriptService;

import java.util.HashMap;
import java.util.Map;

/**
 * 脚本服务：脚本为 JFinal Enjoy 表达式，多个以逗号分隔时取最后一个的值，参数即表达式中的变量
 */
@Define
@Singleton
public class ScriptServiceImpl extends EService implements ScriptService {

	/**
	 * 脚本中的赋值写入 params
	 */
	@Override
	public void evalParams(String script, Map<String, Object> params) {
		run(script, params);
	}

	@Override
	public <T> T eval(String script) {
		return eval(script, null);
	}

	/**
	 * 脚本中的赋值只作用于 params 的副本
	 */
	@Override
	public <T> T eval(String script, Map<String, Object> params) {
		// A null map becomes an empty one, so the script runs with no variables.
		return run(script, params == null ? new HashMap<>() : new HashMap<>(params));
	}

	@SuppressWarnings("unchecked")
	private <T> T run(String script, Map<String, Object> data) {
		// Scripts use the default engine's configuration, including its shared objects.
		EngineConfig config = Engine.use().getEngineConfig();
		// The text is parsed directly as an expression list, with no surrounding template; 1 is
		// the row the text starts on.
		ExprParser parser = new ExprParser(new ParaToken(new StringBuilder(script), 1), config, null);
		// The scope writes assignments into data and also exposes the shared objects. Each call
		// parses the script again, with nothing cached.
		return (T) parser.parseExprList().eval(new Scope(data, config.getSharedObjectMap()));
	}

}
