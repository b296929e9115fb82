/*
 * Company model service that adds two lookups: every company as a list, or one company found by
 * its domain.
 */
package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.Comp;

import java.util.List;

public interface CompService extends IModelService<Comp> {

    /**
     * 获取公司列表
     *
     * @return
     */
    List<Comp> getAllComp();

    /**
     * 根据域名获取公司信息
     *
     * @param domain
     * @return
     */
    Comp getByDomain(String domain);
}
