/*
 * Concrete model that adds nothing; all accessors come from BaseModule.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseModule;

public class Module extends BaseModule<Module> {
}
