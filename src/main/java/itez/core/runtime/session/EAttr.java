/*
 * Per-request view of domain routing, read from the request attributes the domain handler set. It
 * gives the current subdomain and company, resolves the module from the request target, and builds
 * site URLs. When appendDomain is set, those URLs insert /domain after the web root. items is free
 * per-request storage.
 */
package itez.core.runtime.session;

import itez.core.runtime.modules.ModuleBase;
import itez.core.runtime.modules.ModuleManager;
import itez.core.runtime.service.common.IComp;
import itez.core.wrapper.handler.EDomainHandler;
import itez.kit.EProp;
import itez.kit.EStr;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求属性：当前子域、公司、模块及常用地址
 */
public class EAttr {

	private final HttpServletRequest request;
	private final IComp comp;
	private final String domain;
	private final String target;
	private final boolean appendDomain;
	private final Map<String, Object> items = new HashMap<>();
	private String moduleCode;

	/**
	 * @param request      当前请求（已设置 JW_DOMAIN、JW_TARGET）
	 * @param compDef      默认公司
	 * @param comp         当前子域的公司
	 * @param appendDomain 地址是否附加 /子域（后缀模式且未绑定域名）
	 */
	public EAttr(HttpServletRequest request, IComp compDef, IComp comp, boolean appendDomain) {
		this.request = request;
		this.comp = comp;
		this.domain = (String) request.getAttribute(EDomainHandler.DomainAttrName);
		this.target = (String) request.getAttribute(EDomainHandler.TargetAttrName);
		this.appendDomain = appendDomain;
	}

	public String getDomain() {
		return domain;
	}

	public IComp getComp() {
		return comp;
	}

	/** 当前请求所属模块：模块路径与请求路径匹配最长者，无匹配时取默认模块 */
	public String getModuleCode() {
		if (moduleCode == null) {
			ModuleBase hit = ModuleManager.me.getDefaultModule();
			int len = -1;
			for (ModuleBase m : ModuleManager.me.getModules().values()) {
				String path = m.getModulePath();
				// The longest module path wins, and a path matches only as the whole target or a
				// segment prefix. Example: target /main/user/list with paths /main and /main/user
				// picks /main/user, while /mainx is not matched by /main. The result is cached.
				if (path.length() > len && (target.equals(path) || target.startsWith(path + "/"))) {
					hit = m;
					len = path.length();
				}
			}
			// null only when no path matches and there is no default module.
			moduleCode = hit == null ? null : hit.getModuleCode();
		}
		return moduleCode;
	}

	/** http 或 https */
	public String getScheme() {
		return request.getScheme();
	}

	/** 站点根地址，如 http://host:8080/ctx */
	public String getWeb() {
		StringBuffer url = request.getRequestURL();
		return url.substring(0, url.length() - request.getRequestURI().length()) + request.getContextPath();
	}

	/** 当前请求的完整地址 */
	public String getRequestUrl() {
		String query = request.getQueryString();
		String url = request.getRequestURL().toString();
		// The query string is added back because getRequestURL leaves it out.
		return query == null ? url : url + "?" + query;
	}

	/** 当前子域的动态站点地址，以 / 结尾 */
	public String getSrc() {
		return getRoot() + "/";
	}

	/** 当前子域的域名地址（按 DomainTemplate），未配置模板时同 getSrc */
	public String getDomainUrl() {
		if (EStr.isEmpty(EProp.DomainTemplate)) {
			return getSrc();
		}
		String url = EProp.DomainTemplate.replace("${domain}", domain);
		return (url.startsWith("http") ? url : getScheme() + ":" + url) + "/";
	}

	/** 登录页：默认模块的 initLogin */
	public String getLoginUrl() {
		return getRoot() + ModuleManager.me.getDefaultModule().getModulePath() + "/initLogin";
	}

	public Object getItem(String key) {
		return items.get(key);
	}

	public void setItem(String key, Object value) {
		items.put(key, value);
	}

	private String getRoot() {
		return appendDomain ? getWeb() + "/" + domain : getWeb();
	}
}
