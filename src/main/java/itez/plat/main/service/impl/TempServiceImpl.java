/*
 * Binds Temp to the generic model service; the class adds no methods and overrides nothing.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.plat.main.model.Temp;
import itez.plat.main.service.TempService;

@Define
@Singleton
public class TempServiceImpl extends EModelService<Temp> implements TempService {
}
