/*
 * Servlet helpers that find the client address from proxy headers, URL-encode text as UTF-8, and
 * write an HTML string straight to a response.
 */
package itez.kit;

import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Web 工具
 */
public class EWeb {

	/**
	 * The headers are tried in this order. The first one that is not blank and not "unknown" wins.
	 */
	private static final String[] IP_HEADERS = { "X-Forwarded-For", "X-Real-IP", "Proxy-Client-IP", "WL-Proxy-Client-IP" };

	/**
	 * 客户端 IP：先取代理头（多级代理取第一个），再取远端地址
	 */
	public static String getIpAddr(HttpServletRequest request) {
		if (request == null) {
			return "";
		}
		for (String h : IP_HEADERS) {
			String ip = request.getHeader(h);
			if (EStr.notEmpty(ip) && !"unknown".equalsIgnoreCase(ip.trim())) {
				return ip.split(",")[0].trim();
			}
		}
		// Falls back to the socket peer address, or to an empty string when that is blank.
		return EStr.ifEmpty(request.getRemoteAddr(), "");
	}

	/**
	 * URL 编码（UTF-8）
	 */
	public static String UrlEncoder(String str) {
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 输出 HTML 页面
	 */
	public static void outPage(HttpServletResponse response, String html) {
		// The content type is set before getWriter so that the writer encodes in UTF-8.
		response.setContentType("text/html; charset=UTF-8");
		try {
			PrintWriter out = response.getWriter();
			out.write(html);
			out.flush();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
