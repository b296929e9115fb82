/*
 * Service for Qfield rows that relies only on the inherited model-service operations and adds no
 * methods.
 */
package itez.plat.quick.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.plat.quick.model.Qfield;
import itez.plat.quick.service.QfieldService;

@Define
@Singleton
public class QfieldServiceImpl extends EModelService<Qfield> implements QfieldService {
}
