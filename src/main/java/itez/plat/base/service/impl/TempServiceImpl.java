/*
 * Singleton Temp model service registered through @Define, relying only on the inherited
 * EModelService operations.
 */
package itez.plat.base.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.plat.base.model.Temp;
import itez.plat.base.service.TempService;

@Define
@Singleton
public class TempServiceImpl extends EModelService<Temp> implements TempService {

}
