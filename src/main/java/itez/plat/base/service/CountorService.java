/*
 * Model service for Countor records. The access calls take zero, two or four arguments, and the
 * count calls return totals overall, by type, or by type and key.
 */
package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.plat.base.model.Countor;

public interface CountorService extends IModelService<Countor> {

	void access();

	void access(String type, String key);

	void access(String type, String key, String subKey, String value);

	Integer count();

	Integer count(String type);

	Integer count(String type, String key);
}
