/*
 * Stores a piece of form data under a module code, form code and key triple. putCache inserts a
 * row or updates the existing one, stamping the current user's id and caption on each write.
 * getCacheData returns the stored data, or null when no row exists for the triple.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.plat.main.model.FormCache;
import itez.plat.main.service.FormCacheService;

@Define @Singleton
public class FormCacheServiceImpl extends EModelService<FormCache> implements FormCacheService {

    @Override
    public void putCache(String moduleCode, String code, String key, String data) {

        // When a row exists for the triple, only its data and user stamps change; its module, code
        // and key stay as found.
        FormCache cache = getCache(moduleCode, code, key);
        if (cache == null) {
            cache = new FormCache();
            cache.setModule(moduleCode)
                    .setCode(code)
                    .setKey(key)
                    .setData(data)
                    .setUid($uid())
                    .setUname($user().getCaption())
                    .save();
        } else {
            cache.setData(data)
                    .setUid($uid())
                    .setUname($user().getCaption())
                    .update();
        }

    }

    @Override
    public FormCache getCache(String moduleCode, String code, String key) {
        // All three fields must match exactly, and selectFirst returns the first match if more
        // than one row fits.
        Querys qs = Querys.and(
                Query.eq("module", moduleCode)
        ).add(
                Query.eq("code", code)
        ).add(
                Query.eq("key", key)
        );
        return selectFirst(qs);
    }

    @Override
    public String getCacheData(String moduleCode, String code, String key) {
        FormCache cache = getCache(moduleCode, code, key);
        return cache == null ? null : cache.getData();
    }
}
