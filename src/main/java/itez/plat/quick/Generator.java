/*
 * Generates code from the database: main loads the quick database settings and runs the inherited
 * generator over tables prefixed quick_, into this package.
 */
package itez.plat.quick;

import itez.core.wrapper.dbo.DbProp;
import itez.core.wrapper.dbo.generator.EGenerator;

/**
 * 基于数据库的代码生成
 * 
 */
public class Generator extends EGenerator {

	/**
	 * 方法入口
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		DbProp prop = new DataBaseConfig().getConfig();
		String modulePkgName = Generator.class.getPackage().getName();
		String[] tablePrefixes = { "quick_" };
		Generator gen = new Generator();
		gen.generator(prop, modulePkgName, tablePrefixes);
	}

}
