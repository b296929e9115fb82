/*
 * Binds TempGroup to the generic model service; the class adds no methods and overrides nothing.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.plat.main.model.TempGroup;
import itez.plat.main.service.TempGroupService;

@Define
@Singleton
public class TempGroupServiceImpl extends EModelService<TempGroup> implements TempGroupService {

}
