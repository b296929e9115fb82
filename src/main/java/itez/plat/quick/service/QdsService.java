package itez.plat.quick.service;

import itez.plat.quick.logic.Qds;

/**
 * 快捷模型业务
 * 
 */
public interface QdsService {

	/**
	 * 加载快捷业务执行体
	 * 
	 * @param modelCode
	 * @return
	 */
	Qds load(String modelCode);

}
