/*
 * Keeps the module table in step with the modules that ModuleManager reports, and caches module
 * lookups in the moduleService cache. Lookups by id and code are cached, create puts the saved
 * module into the cache, and enable and disable evict its id and code entries. initModuleData
 * first disables stored modules that the manager no longer reports and refreshes the caption and
 * path of the rest. It then creates a row for any reported module that has none and re-enables
 * reported modules whose rows are disabled. create, enable and disable throw ErrException on
 * failure instead of returning false.
 */
package itez.plat.base.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.cache.Cache;
import itez.core.runtime.modules.ModuleBase;
import itez.core.runtime.modules.ModuleManager;
import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.ELog;
import itez.kit.exception.ErrException;
import itez.kit.log.ELogBase;
import itez.plat.base.model.Module;
import itez.plat.base.service.ModuleService;

import java.util.List;
import java.util.Map;

@Define
@Singleton
public class ModuleServiceImpl extends EModelService<Module> implements ModuleService {

	private static final ELogBase log = ELog.log(ModuleService.class);

	@Override
	@Cache.able(cache = "moduleService", key = "#(id)")
	public Module findById(String id){
		return super.findById(id);
	}

	@Override
	@Cache.able(cache = "moduleService", key = "#(code)")
	public Module findByCode(String code){
		return super.findByCode(code);
	}

	@Override
	@Cache.put(cache = "moduleService", key = "#(module.key)")
	public Module create(Module module){ //模块对象
		if(super.save(module))
			return module;
		throw new ErrException("创建模块失败");
	}

	/**
	 * Drops the module's cache entries by id and code. A failed disable throws instead of
	 * returning false.
	 */
	@Override
	@Cache.dels({ @Cache.del(cache = "moduleService", key = "#(module.id)"), @Cache.del(cache = "moduleService", key = "#(module.code)") })
	public boolean disable(Module module){
		if(super.disable(module))
			return true;
		throw new ErrException("停用模块失败");
	}

	@Override
	@Cache.dels({ @Cache.del(cache = "moduleService", key = "#(module.id)"), @Cache.del(cache = "moduleService", key = "#(module.code)") })
	public boolean enable(Module module){
		if(super.enable(module))
			return true;
		throw new ErrException("启用模块失败");
	}

	@Override
	@Cache.able()
	public List<Module> findByIda(String... ids) {
		return super.findByIda(ids);
	}

	@Override
	public void initModuleData() {
		List<Module> oldList = selectAll();
		//从模块供应商取模块配置信息
		Map<String, ModuleBase> map = ModuleManager.me.getModules();

		oldList.stream().forEach(m -> {

			if(!map.containsKey(m.getCode())){
				disable(m); //如果在模块表中有，但是在配置中已经丢失，则停用模块表中的
				log.info("停用模块：{} - {}", m.getCode(), m.getCaption());
			}else{ //在模块表中和配置中同时存在，按配置更新模块信息
				ModuleBase m_cfg = map.get(m.getCode());
				m.setCaption(m_cfg.getModuleName());
				m.setPath(m_cfg.getModulePath());
				this.update(m);
			}

		});

		map.forEach((code, cfg) -> {
			// Queries the table by code instead of reusing oldList, so modules created earlier in
			// this loop are also seen. The limit argument of 1 keeps only the first match.
			List<Module> ms = select(Querys.and(Query.eq("code", code)), null, 1, false, new String[0]);
			Module m = ms.size() > 0 ? ms.get(0) : null;
			if (m == null) {
				m = new Module();
				m.setCode(code);
				m.setPath(cfg.getModulePath());
				m.setCaption(cfg.getModuleName());
				this.create(m);
				log.info("发现新模块：{} - {}", code, cfg.getModuleName());
			} else if(!m.able()) {
				enable(m);
				log.info("重新启用模块：{} - {}", code, cfg.getModuleName());
			}
		});
	}

}
