/*
 * Singleton CompBank model service whose bank configuration lookup delegates to the inherited
 * first-record query.
 */
package itez.plat.base.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.plat.base.model.CompBank;
import itez.plat.base.service.CompBankService;

@Define
@Singleton
public class CompBankServiceImpl extends EModelService<CompBank> implements CompBankService {

	@Override
	public CompBank findBankConfig() {
		// Takes the first CompBank row with no filter, so the bank configuration is treated as a
		// single record.
		return this.selectFirst();
	}
}
