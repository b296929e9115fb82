/*
 * Reads and writes servlet cookies by name.
 */
package itez.kit;

import java.util.concurrent.TimeUnit;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Cookie 工具
 */
public class ECookie {

	/**
	 * 读取 Cookie 值，不存在时返回 null
	 */
	public static String getCookie(HttpServletRequest request, String name) {
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (Cookie c : cookies) {
				// When several cookies share the name, the first one wins.
				if (c.getName().equals(name)) {
					return c.getValue();
				}
			}
		}
		return null;
	}

	/**
	 * 写入 Cookie（路径 /，HttpOnly）；maxAge 为负数时为会话 Cookie
	 */
	public static void setCookie(HttpServletResponse response, String name, String value, int maxAge, TimeUnit unit) {
		Cookie cookie = new Cookie(name, value);
		cookie.setPath("/");
		cookie.setHttpOnly(true);
		// Example: 7 DAYS gives 604800 seconds. A value of 0 makes the browser delete the cookie,
		// and any negative value becomes -1.
		cookie.setMaxAge(maxAge < 0 ? -1 : (int) unit.toSeconds(maxAge));
		response.addCookie(cookie);
	}

}
