/*
 * Registers one module's controllers with JFinal. Each configured class is mapped to the module
 * path plus its key, and its view path is chosen. The site module takes a different view-path
 * route from the other modules.
 */
package itez.core.wrapper.routes;

import com.jfinal.config.Routes;

import itez.core.runtime.modules.ModuleBase;
import itez.core.runtime.modules.ModuleManager;
import itez.core.wrapper.controller.EController;
import itez.kit.ELog;
import itez.kit.log.ELogBase;
import itez.plat.wrapper.controller.EControllerSite;

import java.util.ArrayList;
import java.util.List;

/**
 * 路由初始化
 */
public class ERoutes extends Routes {
	private static final ELogBase log = ELog.log(ERoutes.class);

	private ModuleBase moduleConfig = null;

	private List<ModuleManager.ControllerConfig> controllers = new ArrayList<ModuleManager.ControllerConfig>();

	public ERoutes(ModuleBase moduleConfig, List<ModuleManager.ControllerConfig> controllers) {
		this.moduleConfig = moduleConfig;
		this.controllers = controllers;
	}

	@Override
	public void config() {
		String baseViewPath = moduleConfig.getModuleView() + "/temp";
		// Only non-site modules set a base view path. The site module instead adds the prefix by
		// hand below, for controllers that are not EControllerSite.
		if (!moduleConfig.getModuleCode().equals("site")) {
			setBaseViewPath(baseViewPath);
		}

		controllers.forEach(controller -> {
			String clazz = controller.getClassName();
			String key = controller.getKey();
			String view = controller.getView();
			// A class name that cannot be loaded is logged and skipped, and the other controllers
			// are still registered.
			try {
				@SuppressWarnings("unchecked")
				Class<? extends EController> c = (Class<? extends EController>) Class.forName(clazz);
				if (!moduleConfig.getModuleCode().equals("site")) {
					// 非站点模块：视图路径相对于基础视图路径
					add(moduleConfig.getModulePath() + key, c, view);
				} else {
					// 站点的模板，EControllerSite 使用独立的视图路径
					if (EControllerSite.class.isAssignableFrom(c)) {
						add(moduleConfig.getModulePath() + key, c, view);
					} else {
						// If getModuleView() returns /v and the view is /x, the controller renders
						// from /v/temp/x.
						add(moduleConfig.getModulePath() + key, c, baseViewPath + view);
					}
				}
			} catch (ClassNotFoundException e) {
				log.error("初始化控制器时发生错误：{}，{}", clazz, e.getMessage());
			}
		});
	}
}
