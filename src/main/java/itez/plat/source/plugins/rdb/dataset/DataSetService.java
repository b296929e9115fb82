package itez.plat.source.plugins.rdb.dataset;

import itez.core.runtime.service.EService;

/**
 * 数据集服务类
 *
 */
public class DataSetService extends EService {

}
