/*
 * Keeps the request, response, request attributes and a lazily resolved session in a ThreadLocal,
 * so static getters can reach them anywhere on the serving thread. Every getter returns null when
 * no context is bound.
 */
package itez.core.runtime;

import itez.core.runtime.session.EAttr;
import itez.core.runtime.session.ESessionBase;
import itez.core.runtime.session.TokenManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 请求上下文，按线程绑定（由 EDomainHandler 绑定与释放）
 */
public class EContext {

	private static final ThreadLocal<EContext> local = new ThreadLocal<>();

	private final EAttr attr;
	private final HttpServletRequest request;
	private final HttpServletResponse response;
	private ESessionBase session;

	private EContext(EAttr attr, HttpServletRequest request, HttpServletResponse response) {
		this.attr = attr;
		this.request = request;
		this.response = response;
	}

	/** 绑定当前请求 */
	public static void bind(EAttr attr, HttpServletRequest request, HttpServletResponse response) {
		local.set(new EContext(attr, request, response));
	}

	/** 释放当前线程的请求上下文 */
	public static void release() {
		// Must pair with bind: a pooled thread would otherwise keep the previous request's context
		// for its next request.
		local.remove();
	}

	/** 请求属性，未绑定请求时为 null */
	public static EAttr getAttr() {
		EContext ctx = local.get();
		return ctx == null ? null : ctx.attr;
	}

	public static HttpServletRequest getRequest() {
		EContext ctx = local.get();
		return ctx == null ? null : ctx.request;
	}

	public static HttpServletResponse getResponse() {
		EContext ctx = local.get();
		return ctx == null ? null : ctx.response;
	}

	/** 当前会话，按令牌中的会话id取得（无令牌时创建），未绑定请求时为 null */
	public static ESessionBase getSession() {
		EContext ctx = local.get();
		if (ctx == null) {
			return null;
		}
		// Resolved once per bound context from the token TokenManager reads for this request and
		// response; later calls in the same request reuse it.
		if (ctx.session == null) {
			TokenManager tm = TokenManager.me;
			ctx.session = ESessionBase.get(tm.decodeToken(tm.getToken(ctx.request, ctx.response)));
		}
		return ctx.session;
	}
}
