package itez.core.waf;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Request filter contract: gather builds the per-request IWafInfo, and before, after and saveLog
 * then receive that same object.
 */
public interface IWaf {

    /**
     * 获取WafInfo对象，此对象封装了Request、Response、WafLog等一系列请求过程中的相关信息
     *
     * @param domain   实时请求对应的域
     * @param target   实时请求访问的控制器
     * @param request  Request
     * @param response Response
     * @return WafInfo
     */
    IWafInfo gather(String domain,String target, HttpServletRequest request, HttpServletResponse response);

    /**
     * 请求前WAF校验
     *
     * @param wafInfo Waf信息存储对象
     * @return boolean
     */
    boolean before(IWafInfo wafInfo);

    /**
     * 请求后Waf校验
     *
     * @param wafInfo Waf信息存储对象
     * @return boolean
     */
    boolean after(IWafInfo wafInfo);

    /**
     * 保存日志
     *
     * @param wafInfo Waf信息存储对象
     */
    void saveLog(IWafInfo wafInfo);

}
