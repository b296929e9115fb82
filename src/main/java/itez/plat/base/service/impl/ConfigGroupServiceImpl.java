/*
 * Singleton ConfigGroup model service registered through @Define, relying entirely on the
 * inherited EModelService operations.
 */
package itez.plat.base.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.plat.base.model.ConfigGroup;
import itez.plat.base.service.ConfigGroupService;

@Define
@Singleton
public class ConfigGroupServiceImpl extends EModelService<ConfigGroup> implements ConfigGroupService {

}
