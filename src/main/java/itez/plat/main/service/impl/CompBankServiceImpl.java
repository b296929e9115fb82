/*
 * Service for the company bank configuration; findBankConfig treats the first stored record as the
 * configuration, and everything else comes from the generic model service.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.plat.main.model.CompBank;
import itez.plat.main.service.CompBankService;

@Define @Singleton
public class CompBankServiceImpl extends EModelService<CompBank> implements CompBankService {

    @Override
    public CompBank findBankConfig() {
        return selectFirst();
    }
}
