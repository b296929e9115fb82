package itez.plat.quick.service;

import itez.core.runtime.service.IModelService;
import itez.plat.quick.model.DsModelParams;

import java.util.List;

/**
 * 快捷模型参数服务
 * 
 */
public interface DsModelParamsService extends IModelService<DsModelParams> {

	/**
	 * 根据快捷模型得到模型参数
	 * 
	 * @param modelId
	 * @return
	 */
	List<DsModelParams> getByModel(String modelId);

}
