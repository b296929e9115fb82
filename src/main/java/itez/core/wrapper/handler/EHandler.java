/*
 * Base for the project's handlers, adding renderErr, which wraps a message in a small fixed HTML
 * page and writes it through EWeb.outPage.
 */
package itez.core.wrapper.handler;

import com.jfinal.handler.Handler;

import itez.kit.EWeb;

import javax.servlet.http.HttpServletResponse;

/**
 * JW 处理器
 */
public abstract class EHandler extends Handler {

    protected void renderErr(HttpServletResponse response, String msg) {
        StringBuffer sb = new StringBuffer();
        sb.append("<head>");
        sb.append("<title>请求错误</title>");
        sb.append("<meta content=\"width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no\" name=\"viewport\">");
        sb.append("</head>");
        sb.append("<div style=\"max-width:600px;margin:80px auto 0 auto;text-align:center;\">");
        sb.append("<img src=\"/main/asset/images/show.jpg\" style=\"max-width:50%;opacity:.5\"/>");
        sb.append(
                "<p style=\"font-size:18px;margin-top:20px;padding-top:20px;border-top:1px solid #d2e7ec;font-family: -apple-system, BlinkMacSystemFont, Helvetica Neue, Microsoft YaHei, sans-serif;\">");
        // Inserted without escaping, so markup such as <b> renders; callers must escape any text
        // taken from the request.
        sb.append(msg);
        sb.append("</p>");
        sb.append("</div>");
        EWeb.outPage(response, sb.toString());
    }

}
