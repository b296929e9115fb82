/*
 * Command-line entry point that reads the base.properties database settings and runs the inherited
 * EGenerator for tables prefixed base_, using this package as the target.
 */
package itez.plat.base;

import itez.core.wrapper.dbo.DbProp;
import itez.core.wrapper.dbo.generator.EGenerator;

public class Generator extends EGenerator {

	public static void main(String[] args) {
		DbProp prop = new DataBaseConfig().getConfig();
		// The package name is taken from the class, so moving Generator changes where generated
		// code goes.
		String modulePkgName = Generator.class.getPackage().getName();
		String[] tablePrefixes = { "base_" };

		Generator gen = new Generator();
		gen.generator(prop, modulePkgName, tablePrefixes);
	}
}
