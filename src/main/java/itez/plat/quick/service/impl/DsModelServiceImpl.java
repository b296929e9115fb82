/*
 * Service for DsModel rows that relies only on the inherited model-service operations and adds no
 * methods.
 */
package itez.plat.quick.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.plat.quick.model.DsModel;
import itez.plat.quick.service.DsModelService;

@Define
@Singleton
public class DsModelServiceImpl extends EModelService<DsModel> implements DsModelService {
}
