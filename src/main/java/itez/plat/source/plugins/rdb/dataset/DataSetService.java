package itez.plat.source.plugins.rdb.dataset;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EService;

/**
 * 数据集服务类
 *
 */
@Define
public class DataSetService extends EService {

}
