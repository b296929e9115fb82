package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.CompBank;

/**
 * 银行服务接口
 */
public interface CompBankService extends IModelService<CompBank> {
    /**
     * 获取银行配置
     * @return
     */
    CompBank findBankConfig();
}
