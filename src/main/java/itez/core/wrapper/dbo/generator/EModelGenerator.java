/*
 * Makes JFinal's model generator render with the classpath template below. The field here hides
 * the superclass one, so the constructor copies it into super.template after super() runs.
 */
package itez.core.wrapper.dbo.generator;

import com.jfinal.plugin.activerecord.generator.ModelGenerator;

/**
 * 自定义Model生成器
 */
public class EModelGenerator extends ModelGenerator {
    protected String template       = "/itez/core/wrapper/dbo/generator/temp/model_template.jw";

    public EModelGenerator(String modelPackageName, String baseModelPackageName, String modelOutputDir) {
        super(modelPackageName, baseModelPackageName, modelOutputDir);
        super.template = this.template;
    }

}
