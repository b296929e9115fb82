/*
 * Singleton TempGroup model service registered through @Define, relying entirely on the inherited
 * EModelService operations.
 */
package itez.plat.base.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.plat.base.model.TempGroup;
import itez.plat.base.service.TempGroupService;

@Define
@Singleton
public class TempGroupServiceImpl extends EModelService<TempGroup> implements TempGroupService {

}
