/*
 * Concrete model with no additions, closing the BaseConfig self-type parameter.
 */
package itez.plat.base.model;

import itez.plat.base.model.base.BaseConfig;

@SuppressWarnings("serial")
public class Config extends BaseConfig<Config> {
}
