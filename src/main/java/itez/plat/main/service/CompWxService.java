package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.CompWx;

/**
 * 公众号信息管理
 */
public interface CompWxService extends IModelService<CompWx> {
    /**
     * 根据appid获取公众号信息
     * @param appid
     * @return
     */
    CompWx findByAppId(String appid);

    /**
     * 根据配置类型获取公众号信息
     * @param configType
     * @return
     */
    CompWx getByDomain(String configType);
}
