/*
 * Generates base model, model and mapping kit sources for a module's tables by running the JFinal
 * generator against a temporary Druid pool built from DbProp. Output paths come from the working
 * directory. Tables are filtered by prefix, and the prefix is removed from class names. The
 * dialect is chosen from the pool's detected database type.
 */
package itez.core.wrapper.dbo.generator;

import com.jfinal.plugin.activerecord.generator.Generator;
import com.jfinal.plugin.activerecord.generator.MetaBuilder;

import itez.core.wrapper.dbo.DbProp;
import itez.core.wrapper.dbo.dialect.EDialect;
import itez.core.wrapper.dbo.plugin.EDruidPlugin;

import java.io.File;
import java.util.Arrays;

/**
 * 按数据表生成模块的 Model、BaseModel 及 _MappingKit（写入 src/main/java 下的 model 与 model.base 包）
 */
public class EGenerator {

	/**
	 * @param modulePkgName 模块包名
	 * @param tablePrefixes 只生成这些前缀的表，类名中去掉前缀
	 */
	public void generator(DbProp prop, String modulePkgName, String[] tablePrefixes) {
		// The pool is started without the domain filter and stopped in finally, even when
		// generation throws.
		EDruidPlugin druid = new EDruidPlugin(prop, false);
		druid.start();
		try {
			String srcDir = System.getProperty("user.dir") + File.separator + "src" + File.separator + "main" + File.separator + "java";
			String modelPkg = modulePkgName + ".model";
			String basePkg = modelPkg + ".base";
			// Example: module "a.b" writes models to src/main/java/a/b/model and base models to
			// its base subfolder.
			String modelDir = srcDir + File.separator + modelPkg.replace(".", File.separator);
			String baseDir = modelDir + File.separator + "base";

			MetaBuilder meta = new MetaBuilder(druid.getDataSource());
			// A table is skipped when it starts with none of the prefixes, so an empty prefix
			// array skips every table.
			meta.skip(table -> Arrays.stream(tablePrefixes).noneMatch(table::startsWith));
			Generator gen = new Generator(druid.getDataSource(), new EBaseModelGenerator(basePkg, baseDir),
					new EModelGenerator(modelPkg, basePkg, modelDir));
			gen.setMetaBuilder(meta);
			gen.setDialect(EDialect.parseDialect(druid.getDbType()));
			gen.setRemovedTableNamePrefixes(tablePrefixes);
			gen.setMappingKitTemplate("/itez/core/wrapper/dbo/generator/temp/mapping_kit_template.jw");
			gen.setMappingKitPackageName(modelPkg);
			gen.setMappingKitOutputDir(modelDir);
			gen.generate();
		} finally {
			druid.stop();
		}
	}

}
