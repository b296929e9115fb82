/*
 * Makes JFinal's base-model generator render with the classpath template below. The constructor
 * copies it into the superclass field after super() runs, so the default is replaced.
 */
package itez.core.wrapper.dbo.generator;

import com.jfinal.plugin.activerecord.generator.BaseModelGenerator;

/**
 * 自定义BaseModel生成器
 */
public class EBaseModelGenerator extends BaseModelGenerator {
    protected String template       = "/itez/core/wrapper/dbo/generator/temp/base_model_template.jw";

    public EBaseModelGenerator(String baseModelPackageName, String baseModelOutputDir) {
        super(baseModelPackageName, baseModelOutputDir);
        super.template = this.template;
    }

}
