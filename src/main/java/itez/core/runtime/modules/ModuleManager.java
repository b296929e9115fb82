/*
 * Builds the module registry once, when the singleton is created. A classpath scan under itez
 * collects every loadable class and instantiates each concrete ModuleBase. Each @ControllerDefine
 * class goes to the module whose package is its longest prefix, and an optional model._MappingKit
 * is loaded per module package. EConfig then reads this state through configRoute and
 * startDataBase/stopDataBase, and Ioc reuses the scanned class list. All maps are keyed by module
 * code and keep discovery order.
 */
package itez.core.runtime.modules;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.common.reflect.ClassPath;
import com.jfinal.config.Routes;
import com.jfinal.plugin.activerecord.ActiveRecordPlugin;

import itez.core.wrapper.controller.ControllerDefine;
import itez.core.wrapper.dbo.DbProp;
import itez.core.wrapper.dbo.dialect.EDialect;
import itez.core.wrapper.dbo.model.EMapping;
import itez.core.wrapper.dbo.plugin.EActiveRecordPlugin;
import itez.core.wrapper.dbo.plugin.EDruidPlugin;
import itez.core.wrapper.routes.ERoutes;
import itez.kit.ELog;
import itez.kit.log.ELogBase;

/**
 * 模块管理：从类路径加载各模块配置（ModuleBase 子类）、控制器（@ControllerDefine）与数据库映射（model._MappingKit），
 * 注册路由并启动各模块的数据库插件
 */
public class ModuleManager {

	private static final ELogBase log = ELog.log(ModuleManager.class);

	/**
	 * Eager singleton: the first touch of ModuleManager runs the whole scan in the constructor.
	 */
	public static final ModuleManager me = new ModuleManager();

	public static final String DEFAULT_MODULE = "main";

	private static final String ROOT_PACKAGE = "itez";

	/**
	 * 模块配置，键为模块编码
	 */
	private final Map<String, ModuleBase> modules = new LinkedHashMap<>();
	/**
	 * 类路径上 itez 包下的全部类（业务服务容器也从中查找 @Define 类）
	 */
	private final List<Class<?>> classes = new ArrayList<>();
	/**
	 * 模块所在包，键为模块编码
	 */
	private final Map<String, String> packages = new LinkedHashMap<>();
	/**
	 * A module's controller list is created when the module is found, so only module codes have
	 * one.
	 */
	private final Map<String, List<ControllerConfig>> controllers = new LinkedHashMap<>();
	/**
	 * Only modules whose package has a model._MappingKit appear here and in dbProps; the others
	 * have no database.
	 */
	private final Map<String, EMapping> mappings = new LinkedHashMap<>();
	private final Map<String, DbProp> dbProps = new LinkedHashMap<>();
	/**
	 * Started pools and plugins, kept so stopDataBase can stop them; a non-empty arps marks the
	 * databases as started.
	 */
	private final List<EDruidPlugin> druids = new ArrayList<>();
	private final List<ActiveRecordPlugin> arps = new ArrayList<>();

	private ModuleManager() {
		try {
			load();
		} catch (IOException e) {
			// Because me is a static field, a failed scan surfaces as an error initializing this
			// class.
			throw new RuntimeException("加载模块时发生错误", e);
		}
	}

	private void load() throws IOException {
		ClassLoader loader = ModuleManager.class.getClassLoader();
		List<Class<?>> defines = new ArrayList<>();
		for (ClassPath.ClassInfo info : ClassPath.from(loader).getTopLevelClassesRecursive(ROOT_PACKAGE)) {
			Class<?> c;
			try {
				c = info.load();
			} catch (LinkageError e) {
				// Classes that cannot be linked are skipped, so Ioc never sees them either.
				continue;
			}
			classes.add(c);
			if (ModuleBase.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())) {
				ModuleBase module = (ModuleBase) newInstance(c);
				// A second module with the same code replaces the first one's entries in all three
				// maps.
				modules.put(module.getModuleCode(), module);
				packages.put(module.getModuleCode(), c.getPackage().getName());
				controllers.put(module.getModuleCode(), new ArrayList<>());
			} else if (c.isAnnotationPresent(ControllerDefine.class)) {
				defines.add(c);
			}
		}
		for (Class<?> c : defines) {
			String code = findModule(c.getName());
			if (code == null) {
				log.error("控制器 {} 不属于任何模块", c.getName());
				continue;
			}
			ControllerDefine def = c.getAnnotation(ControllerDefine.class);
			// controllers.get(code) is non-null here because findModule only returns codes that
			// were entered into packages and controllers together.
			controllers.get(code).add(new ControllerConfig(c.getName(), def.key(), def.view()));
		}
		packages.forEach((code, pkg) -> {
			try {
				// Class.forName with initialize false only locates the class; instantiating it
				// initializes it.
				EMapping mapping = (EMapping) newInstance(Class.forName(pkg + ".model._MappingKit", false, loader));
				mappings.put(code, mapping);
				dbProps.put(code, mapping.getDataBaseConfig().getConfig());
			} catch (ClassNotFoundException e) {
				// 该模块没有自己的数据库
			}
		});
		log.info("已加载模块：{}", modules.keySet());
	}

	/**
	 * 按包名查找类所属模块（最长的模块包前缀）
	 */
	private String findModule(String className) {
		String found = null;
		for (Map.Entry<String, String> e : packages.entrySet()) {
			String pkg = e.getValue() + ".";
			// The appended dot keeps itez.p.mainx.C from matching package itez.p.main, and the +1
			// adds that dot back to the current best's stored package. Example: for
			// itez.p.main.sub.X with packages itez.p.main and itez.p.main.sub, "itez.p.main.sub."
			// (16) beats "itez.p.main." (12), so the deeper module wins.
			if (className.startsWith(pkg) && (found == null || pkg.length() > packages.get(found).length() + 1)) {
				found = e.getKey();
			}
		}
		// null when no module package contains the class.
		return found;
	}

	private static Object newInstance(Class<?> c) {
		try {
			// Needs an accessible no-argument constructor; reflective failures are rethrown
			// unchecked with the class name.
			return c.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("无法实例化：" + c.getName(), e);
		}
	}

	public List<Class<?>> getClasses() {
		// Returns the internal list itself, shared with callers such as Ioc.
		return classes;
	}

	public Map<String, ModuleBase> getModules() {
		return modules;
	}

	public ModuleBase getModule(String code) {
		return modules.get(code);
	}

	public ModuleBase getDefaultModule() {
		// null when no module has the code main.
		return modules.get(DEFAULT_MODULE);
	}

	public DbProp getModuleDbProp(String code) {
		return dbProps.get(code);
	}

	/**
	 * 注册各模块的路由
	 */
	public void configRoute(Routes me) {
		// One ERoutes per module, in discovery order, carrying that module's controller list.
		modules.forEach((code, module) -> me.add(new ERoutes(module, controllers.get(code))));
	}

	/**
	 * 启动各模块的数据库连接池与 ActiveRecord 插件（映射与 SQL 模板 sql/&lt;编码&gt;.sql）
	 */
	public synchronized void startDataBase() {
		// Repeat calls do nothing while started; after stopDataBase clears arps, the databases can
		// start again.
		if (!arps.isEmpty()) {
			return;
		}
		mappings.forEach((code, mapping) -> {
			DbProp prop = dbProps.get(code);
			prop.setConnName(code);
			EDruidPlugin druid = new EDruidPlugin(prop, false);
			druid.start();
			druids.add(druid);
			EActiveRecordPlugin arp = new EActiveRecordPlugin(prop.getReName(), druid.getDataSource());
			// The dialect follows the database type the running pool reports, so the pool is
			// started first.
			arp.setDialect(EDialect.parseDialect(druid.getDbType()));
			arp.setShowSql(false);
			mapping.addTo(arp);
			String sqlFile = "sql/" + prop.getReName() + ".sql";
			// The SQL template is optional: it is added only when sql/<reName>.sql is on the
			// classpath, and the class-path source factory makes the engine resolve that path
			// there.
			if (ModuleManager.class.getClassLoader().getResource(sqlFile) != null) {
				arp.getEngine().setSourceFactory(new com.jfinal.template.source.ClassPathSourceFactory());
				arp.addSqlTemplate(sqlFile);
			}
			arp.start();
			arps.add(arp);
		});
	}

	public synchronized void stopDataBase() {
		// Plugins stop before their pools; clearing both lists lets startDataBase run again.
		arps.forEach(ActiveRecordPlugin::stop);
		druids.forEach(EDruidPlugin::stop);
		arps.clear();
		druids.clear();
	}

	/**
	 * 控制器配置，由 @ControllerDefine 生成
	 */
	public static class ControllerConfig {
		private final String className;
		private final String key;
		private final String view;

		public ControllerConfig(String className, String key, String view) {
			this.className = className;
			this.key = key;
			this.view = view;
		}

		public String getClassName() {
			return className;
		}

		public String getKey() {
			return key;
		}

		public String getView() {
			return view;
		}
	}

}
