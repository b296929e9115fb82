/*
 * Declares no members, so any class may implement it as a log.
 */
package itez.core.waf;

public interface IWafLog {



}
