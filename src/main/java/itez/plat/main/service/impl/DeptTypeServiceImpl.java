/*
 * Service for department type records; it adds nothing of its own and relies on the generic model
 * service for all reads and writes.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.plat.main.model.DeptType;
import itez.plat.main.service.DeptTypeService;

@Define @Singleton
public class DeptTypeServiceImpl extends EModelService<DeptType> implements DeptTypeService {
}
