/*
 * Strips or limits HTML through jsoup whitelists, with text removing every tag.
 */
package itez.kit;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document.OutputSettings;
import org.jsoup.safety.Whitelist;

/**
 * HTML 清洗（jsoup），防 XSS
 */
public class EClean {

	/**
	 * 纯文本：去除全部标签
	 */
	public static final Whitelist text = Whitelist.none();

	/**
	 * 按白名单清洗，null 返回 null
	 */
	public static String clean(String html, Whitelist whitelist) {
		if (html == null) {
			return null;
		}
		// Turning pretty printing off keeps jsoup from adding indentation and line breaks to the
		// output.
		return Jsoup.clean(html, "", whitelist, new OutputSettings().prettyPrint(false));
	}

}
