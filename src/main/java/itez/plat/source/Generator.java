/*
 * Run as a standalone program: it loads the source DbProp, reads its own package name at runtime,
 * and passes both, with the "source_" table prefix, to the inherited generator call.
 */
package itez.plat.source;

import itez.core.wrapper.dbo.DbProp;
import itez.core.wrapper.dbo.generator.EGenerator;

public class Generator extends EGenerator {
    public static void main(String[] args) {
        DbProp prop = new DataBaseConfig().getConfig();
        String modulePkgName = Generator.class.getPackage().getName();
        String[] tablePrefix = new String[]{
                "source_",
        };
        Generator gen = new Generator();
        // 生成Model及基类文件
        gen.generator(prop, modulePkgName, tablePrefix);
    }

}
