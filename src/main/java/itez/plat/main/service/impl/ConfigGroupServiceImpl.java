/*
 * Returns the config groups whose module code is one of the modules enabled for the current
 * company, turning the company's module list into an SQL IN set.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EStr;
import itez.plat.main.model.Comp;
import itez.plat.main.model.ConfigGroup;
import itez.plat.main.service.ConfigGroupService;

import java.util.List;

@Define @Singleton
public class ConfigGroupServiceImpl extends EModelService<ConfigGroup> implements ConfigGroupService {

    @Override
    public List<ConfigGroup> getByComp() {
        // The current company from the service context is cast to Comp; its modules string is what
        // ids2sqlIn turns into the IN values for moduleCode.
        Comp comp = (Comp) $comp();
        String modules = comp.getModules();
        Querys qs = Querys.and(
                Query.in("moduleCode", EStr.ids2sqlIn(modules))
        );
        return select(qs);
    }
}
