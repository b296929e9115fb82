package itez.plat.quick.service;

import itez.core.runtime.service.IModelService;
import itez.plat.quick.model.FormModel;

/**
 * 表单模型服务
 * 
 */
public interface FormModelService extends IModelService<FormModel> {

	/**
	 * 编号得到表单模型
	 * 
	 * @param code
	 * @return
	 */
	FormModel getModel(String code);

}
