/*
 * Declares entity getters for id, caption, domain and status fields, plus a generic keyed get.
 */
package itez.core.runtime.service.common;

public interface IComp {

	String getId();

	String getCaption();

	String getDomain();

	String getIdNum();

	String getNum();

	Integer getUsed();

	Boolean getDisableDomain();

	<T> T get(String key);

	<T> T get(String key, Object def);

}
