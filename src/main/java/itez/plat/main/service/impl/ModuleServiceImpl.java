/*
 * Keeps the module table in line with the modules loaded by ModuleManager and serves module
 * lookups. Lookups by id and by code go through the "moduleService" cache, and disable and enable
 * name both keys for eviction, so a cached entry does not outlive a status change. initModuleData
 * works in two passes: the first walks stored modules against the loaded map, and the second walks
 * the map against stored rows. create, disable and enable throw ErrException where the base call
 * would return false.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.cache.Cache;
import itez.core.runtime.modules.ModuleBase;
import itez.core.runtime.modules.ModuleManager;
import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.ELog;
import itez.kit.EStr;
import itez.kit.exception.ErrException;
import itez.kit.log.ELogBase;
import itez.plat.main.model.Comp;
import itez.plat.main.model.Module;
import itez.plat.main.service.ModuleService;

import java.util.List;
import java.util.Map;

@Define
@Singleton
public class ModuleServiceImpl extends EModelService<Module> implements ModuleService {

	private static final ELogBase log = ELog.log(ModuleService.class);

	/**
	 * Cached under the id argument in the "moduleService" cache.
	 */
	@Override
	@Cache.able(cache = "moduleService", key = "id")
	public Module findById(String id) {
		return super.findById(id);
	}

	/**
	 * Cached under the code argument, alongside the id entries.
	 */
	@Override
	@Cache.able(cache = "moduleService", key = "code")
	public Module findByCode(String code) {
		return super.findByCode(code);
	}

	/**
	 * 保存新模块，失败时抛出异常
	 */
	@Override
	public Module create(Module module) {
		// Turns a false save into an exception, so callers never get a module that was not stored.
		if (super.save(module))
			return module;
		throw new ErrException("创建模块失败");
	}

	/**
	 * Evicts both the id and code entries of the given module, since either key may hold it.
	 */
	@Override
	@Cache.dels({ @Cache.del(cache = "moduleService", key = "module.id"), @Cache.del(cache = "moduleService", key = "module.code") })
	public boolean disable(Module module) {
		if (super.disable(module))
			return true;
		throw new ErrException("停用模块失败");
	}

	@Override
	@Cache.dels({ @Cache.del(cache = "moduleService", key = "module.id"), @Cache.del(cache = "moduleService", key = "module.code") })
	public boolean enable(Module module) {
		if (super.enable(module))
			return true;
		throw new ErrException("启用模块失败");
	}

	/**
	 * 与 ModuleManager 已加载的模块同步：配置中已无的停用，两处都有的按配置更新名称与路径，新的添加，停用的重新启用
	 */
	@Override
	public void initModuleData() {
		// Example: stored modules a and b with loaded modules b and c. Pass one disables a and
		// refreshes b's caption and path. Pass two creates c and re-enables b if it was disabled.
		Map<String, ModuleBase> map = ModuleManager.me.getModules();
		selectAll().forEach(m -> {
			ModuleBase cfg = map.get(m.getCode());
			if (cfg == null) {
				disable(m);
				log.info("停用模块：{} - {}", m.getCode(), m.getCaption());
			} else {
				// The caption and path come from the loaded module and overwrite what was stored.
				m.setCaption(cfg.getModuleName()).setPath(cfg.getModulePath());
				update(m);
			}
		});
		map.forEach((code, cfg) -> {
			// 含已停用的模块，不经缓存
			List<Module> ms = select(Querys.and(Query.eq("code", code)), null, 1, false, new String[0]);
			// Only the first matching row is taken, because the query is limited to one.
			Module m = ms.isEmpty() ? null : ms.get(0);
			if (m == null) {
				create(new Module().setCode(code).setPath(cfg.getModulePath()).setCaption(cfg.getModuleName()));
				log.info("发现新模块：{} - {}", code, cfg.getModuleName());
			} else if (!m.able()) {
				enable(m);
				log.info("重新启用模块：{} - {}", code, cfg.getModuleName());
			}
		});
	}

	/**
	 * 当前公司开通的模块（Comp.modules 中的模块代码）
	 */
	@Override
	public List<Module> getByComp() {
		// The current company's module codes are a comma list, which ids2sqlIn turns into the IN
		// list for the code query.
		Comp comp = (Comp) $comp();
		return select(Querys.and(Query.in("code", EStr.ids2sqlIn(comp.getModules()))));
	}

}
