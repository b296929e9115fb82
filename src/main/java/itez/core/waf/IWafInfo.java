/*
 * Read-only getters for one request's domain, target, description, log, servlet request and
 * response.
 */
package itez.core.waf;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface IWafInfo {

	String getDomain();

	String getTarget();

	String getDesc();

	IWafLog getWafLog();

	HttpServletRequest getRequest();

	HttpServletResponse getResponse();

}
