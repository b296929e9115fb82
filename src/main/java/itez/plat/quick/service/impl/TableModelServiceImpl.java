/*
 * Service for TableModel rows that relies only on the inherited model-service operations and adds
 * no methods of its own.
 */
package itez.plat.quick.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.plat.quick.model.TableModel;
import itez.plat.quick.service.TableModelService;

@Define
@Singleton
public class TableModelServiceImpl extends EModelService<TableModel> implements TableModelService {
}
