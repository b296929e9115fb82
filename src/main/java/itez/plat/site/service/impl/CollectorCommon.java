/*
 * Collector constants: a domain value marking sources shared across domains, and source kinds.
 */
package itez.plat.site.service.impl;

public abstract class CollectorCommon {
	public static final String PUBLIC_DOMAIN = "__PUBLIC__";
	public static enum SRC_TYPE {
		channel, content
	}
}
