/*
 * Looks up a company WeChat config record either by app id or by config type. Each lookup is
 * cached in its own named cache, keyed by the argument. Saving a record evicts the entries for
 * both its app id and its config type, so the next lookups re-read from the database.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.cache.Cache;
import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.plat.main.model.CompWx;
import itez.plat.main.service.CompWxService;

@Define @Singleton
public class CompWxServiceImpl extends EModelService<CompWx> implements CompWxService {

    @Cache.able(cache = "COMPWX_BY_APPID", key = "appId")
    @Override
    public CompWx findByAppId(String appId) {
        Querys qs = Querys.and(Query.eq("appId", appId));
        return selectFirst(qs);
    }

    @Cache.able(cache = "COMPWX_BY_TYPE", key = "configType")
    @Override
    public CompWx getByDomain(String configType) {
        Querys qs = Querys.and(Query.eq("configType", configType));
        return selectFirst(qs);
    }

    /**
     * The eviction keys are read from the model being saved (model.appId, model.configType), so
     * they match the keys that findByAppId and getByDomain cache under for those same values.
     */
    @Cache.dels({
            @Cache.del(cache = "COMPWX_BY_APPID", key = "model.appId"),
            @Cache.del(cache = "COMPWX_BY_TYPE", key = "model.configType")
    })
    @Override
    public boolean saveOrUpdate(CompWx model) {
        return super.saveOrUpdate(model);
    }
}
