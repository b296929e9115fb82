package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.FormCache;

/**
 * 表单缓存
 */
public interface FormCacheService extends IModelService<FormCache> {

    /**
     * 保存表单临时缓存
     * @param moduleCode
     * @param code
     * @param key
     * @param data
     */
    void putCache(String moduleCode, String code, String key, String data);

    /**
     * 通过关键约束获取临时保存的表单缓存
     * @param moduleCode
     * @param code
     * @param key
     * @return
     */
    FormCache getCache(String moduleCode, String code, String key);

    /**
     * 通过关键约束，获取表单缓存中的内容
     * @param moduleCode
     * @param code
     * @param key
     * @return
     */
    String getCacheData(String moduleCode, String code, String key);
}
