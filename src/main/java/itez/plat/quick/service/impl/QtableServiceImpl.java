/*
 * Service for Qtable rows that relies only on the inherited model-service operations and adds no
 * methods.
 */
package itez.plat.quick.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.plat.quick.model.Qtable;
import itez.plat.quick.service.QtableService;

@Define
@Singleton
public class QtableServiceImpl extends EModelService<Qtable> implements QtableService {
}
