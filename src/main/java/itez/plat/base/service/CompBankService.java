/*
 * Model service for CompBank records, adding a lookup of the bank configuration.
 */
package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.plat.base.model.CompBank;

public interface CompBankService extends IModelService<CompBank> {

	CompBank findBankConfig();
}
