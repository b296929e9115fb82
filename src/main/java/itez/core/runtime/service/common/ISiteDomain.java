/*
 * Declares a single lookup, getBind, mapping a domain string to a string.
 */
package itez.core.runtime.service.common;

public interface ISiteDomain {

	String getBind(String domain);

}
