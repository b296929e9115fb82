/*
 * Looks up DsModelParams rows through the inherited model-service operations; getByModel adds a
 * lookup of the rows that belong to one model.
 */
package itez.plat.quick.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.plat.quick.model.DsModelParams;
import itez.plat.quick.service.DsModelParamsService;

import java.util.List;

@Define
@Singleton
public class DsModelParamsServiceImpl extends EModelService<DsModelParams> implements DsModelParamsService {

    @Override
    public List<DsModelParams> getByModel(String modelId) {
        // A single equality condition on modelId; every matching row is returned, in the order
        // select gives.
        Querys qs = Querys.and(Query.eq("modelId", modelId));
        return this.select(qs);
    }

}
