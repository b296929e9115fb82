/*
 * JFinal handler that works out which tenant a request belongs to and binds it to the thread
 * before passing the request down the chain. The sub-domain comes from an explicit host binding,
 * else from the host prefix, else from the first path segment in postfix mode or when the host is
 * an IP address or has no dot. Unknown or disabled sub-domains get an error page and are marked
 * handled. If a WAF loader class was found at construction, it gathers request data and may block
 * the request before and after the chain runs. EContext is released in every case.
 */
package itez.core.wrapper.handler;

import itez.core.runtime.EContext;
import itez.core.runtime.service.Ioc;
import itez.core.runtime.service.common.IComp;
import itez.core.runtime.service.common.ICompService;
import itez.core.runtime.service.common.ISiteDomain;
import itez.core.runtime.session.EAttr;
import itez.core.waf.IWaf;
import itez.core.waf.IWafInfo;
import itez.kit.EClass;
import itez.kit.ELog;
import itez.kit.EProp;
import itez.kit.EStr;
import itez.kit.log.ELogBase;

import com.google.common.html.HtmlEscapers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EDomainHandler extends EHandler {
    private static final ELogBase log = ELog.log(EDomainHandler.class);
    /**
     * Settings are read once, when the class loads.
     */
    private static final boolean DomainUsed = EProp.DomainHandle;
    private static final String DomainMode = EProp.DomainMode.toUpperCase();
    private static final String DomainDefault = EProp.DomainDefault;

    // Domain 模式指示枚举
    private enum DomainModeDict {
        PREFIX, POSTFIX
    }

    private static final Pattern IpAddrPattern = Pattern.compile("^(\\d){1,3}(\\.(\\d){1,3}){3}$");
    private static final Pattern TopDomainPattern = Pattern
            .compile("^[\\w]+(.com|.net|.cn|.com.cn|.net.cn|.org.cn|.edu.cn)$");
    /**
     * Captures the text before the first dot, e.g. "abc.example.com" gives "abc".
     */
    private static final Pattern DomainPrefixPattern = Pattern.compile("^([^.]+)\\.");
    /**
     * Captures the first path segment in group 2, e.g. "/abc/user/list" gives "abc".
     */
    private static final Pattern DomainPostfixPattern = Pattern.compile("^(\\/)([^/]+)");
    public static final String DomainAttrName = "JW_DOMAIN";
    public static final String TargetAttrName = "JW_TARGET";
    /**
     * Static, and set by the constructor, so every instance shares the last loader created.
     */
    private static boolean wafExist = false;
    private static IWaf wafLoader = null;

    private final ICompService compSer;
    private final ISiteDomain siteDomainSer;

    public EDomainHandler() {
        this.compSer = Ioc.getComp();
        this.siteDomainSer = Ioc.get(ISiteDomain.class);
        // 尝试加载 WAF
        String className = "itez.plat.waf.util.WafLoader";
        if (null != EClass.forName(className)) {
            log.info("WAF：已发现 WafLoader");
            wafLoader = EClass.newInstance(className);
            if (wafLoader != null) {
                wafExist = true;
                log.info("WAF：WafLoader初始化成功");
            } else {
                log.info("WAF：WafLoader初始化失败");
            }
        } else {
            log.info("WAF：未发现 WafLoader");
        }
    }

    public void handle(String target, HttpServletRequest request, HttpServletResponse response, boolean[] isHandled) {
        // 忽略文件请求
        if (target.indexOf('.') != -1) {
            return;
        }

        // 客户端 无需经过此处理
        if (target.startsWith("/client/")) {
            return;
        }

        // 静态页面 无需经过此处理
        if (target.startsWith("/sitePage/")) {
            return;
        }

        // 查找默认子域
        String domainDef = EProp.DomainDefault;
        // Looked up on each request, both to check the setup and to build EAttr.
        IComp compDef = compSer.findByDomain(domainDef);

        // 默认子域不存在，报错
        if (compDef == null) {
            String errMsg = String.format("初始化错误：默认子域 <b>%s</b> 无效！", domainDef);
            renderErr(response, errMsg);
            log.error(errMsg);
            isHandled[0] = true;
            return;
        }

        // 子域处理
        DomainModeDict domainMode = DomainModeDict.valueOf(DomainMode);
        // 请求的服务器名，可能包含子域前缀
        String serverName = request.getServerName();

        // 子域名称
        String domain = DomainDefault;
        // 域名绑定
        boolean bind = false;

        if (DomainUsed) {
            // A host with an explicit binding takes priority over parsing the host or path.
            String sysDomain = siteDomainSer.getBind(serverName);
            if(EStr.notEmpty(sysDomain)) {
                bind = true;
                domain = sysDomain;
            }  else {

                // IP访问地址  采用 url 地址传递
                if (serverName.indexOf(".") < 1 || IpAddrPattern.matcher(serverName).matches()) {
                    domainMode = DomainModeDict.POSTFIX;
                }

                // 二级域名模式（仅在解析模式选择为前缀解析时，可以使用）
                if (domainMode == DomainModeDict.PREFIX) {
                    // 若为 顶级域名 则 返回默认域
                    if (checkTopDomain(serverName)) {
                        domain = domainDef;
                    } else {
                        Matcher matcher = DomainPrefixPattern.matcher(serverName);
                        if (matcher.find()) {
                            if (matcher.groupCount() > 0) {
                                domain = matcher.group(1).toLowerCase();
                            }
                        }
                    }
                } else {
                    // url 后缀模式：路径的第一段为子域
                    Matcher matcher = DomainPostfixPattern.matcher(target);
                    if (matcher.find()) {
                        if (matcher.groupCount() > 0) {
                            domain = matcher.group(2).toLowerCase();
                            // The anchored pattern removes only the leading segment:
                            // "/abc/user/list" becomes "/user/list", and "/abc" becomes "".
                            target = matcher.replaceAll("");
                        }
                    }
                }
            }

        }

        // 根据子域查找公司配置
        IComp comp = domain.equals(domainDef) ? compDef : compSer.findByDomain(domain);
        // 子域不存在，报错
        if (comp == null) {
            // Escaped because the domain comes from the request's host or path and is placed into
            // HTML.
            String errMsg = String.format("请求错误：该子域 <b>%s</b> 不存在！", HtmlEscapers.htmlEscaper().escape(domain));
            renderErr(response, errMsg);
            isHandled[0] = true;
            return;
        }
        // 子域停止使用
        if (!bind && comp.getDisableDomain()) {
            String errMsg = String.format("请求错误：该子域 <b>%s</b> 已停止使用！", HtmlEscapers.htmlEscaper().escape(domain));
            renderErr(response, errMsg);
            isHandled[0] = true;
            return;
        }

        // 设定相关属性参数
        request.setAttribute(DomainAttrName, domain);
        request.setAttribute(TargetAttrName, target);

        // 开启 WAF 收集 Domain 属性
        IWafInfo wafInfo = null;
        try {
            if (wafExist) {
                wafInfo = wafLoader.gather(domain, target, request, response);
                // WAF拦截
                if (!wafLoader.before(wafInfo)) {
                    wafLoader.saveLog(wafInfo);
                    renderErr(response,
                            EStr.ifEmpty(wafInfo.getDesc(),
                                    "异常访问，已被拦截！"));
                    isHandled[0] = true;
                    return;
                }
            }

            // 仅在后缀模式且未绑定域名时附加子域
            boolean appendDomain = domainMode == DomainModeDict.POSTFIX && !bind;
            // 构建会话库并绑定到当前线程以供后续处理
            EAttr attr = new EAttr(request, compDef, comp, appendDomain);
            EContext.bind(attr, request, response);
            // 向后传递
            next.handle(target, request, response, isHandled);
        } finally {
            // The after-check runs even when the chain threw; a rejection here overrides whatever
            // response was produced.
            if (wafInfo != null) {
                // WAF拦截
                if (!wafLoader.after(wafInfo)) {
                    wafLoader.saveLog(wafInfo);
                    renderErr(response,
                            EStr.ifEmpty(wafInfo.getDesc(),
                                    "异常访问，已被拦截！"));
                    isHandled[0] = true;
                } else {
                    wafLoader.saveLog(wafInfo);
                }
            }
            // Released every time, so a reused thread does not carry the previous request's
            // tenant.
            EContext.release();
        }
    }

    /**
     * 检测顶级域名
     */
    private boolean checkTopDomain(String serverName) {
        return TopDomainPattern.matcher(serverName).matches();
    }
}
