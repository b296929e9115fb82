/*
 * Concrete model with no additions, closing the BaseModule self-type parameter.
 */
package itez.plat.base.model;

import itez.plat.base.model.base.BaseModule;

@SuppressWarnings("serial")
public class Module extends BaseModule<Module> {

}
