package itez.plat.source.plugins.rdb.datatable;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.plat.source.model.DataTable;

/**
 * 数据表服务
 *
 */
@Define
public class DataTableService extends EModelService<DataTable> {

}
