/*
 * Command-line entry point that runs the inherited model generator against the socket database
 * configuration, passing this class's package as the target namespace and "socket_" as the table
 * prefix.
 */
package itez.plat.socket;

import itez.core.wrapper.dbo.DbProp;
import itez.core.wrapper.dbo.generator.EGenerator;

/**
 * Model, Base Model 生成器
 **/
public class Generator extends EGenerator {

    public static void main(String[] args) {
        DbProp prop = new DataBaseConfig().getConfig();
        // Derived from the class at run time, so moving this class changes where generated models
        // go.
        String modulePkgName = Generator.class.getPackage().getName(); // 当前命名空间
        String[] tablePrefixes = new String[] {
                "socket_",
        };
        Generator gen = new Generator();
        gen.generator(prop, modulePkgName, tablePrefixes);
    }

}
