/*
 * Concrete model with no additions, closing the BaseConfigDefault self-type parameter.
 */
package itez.plat.base.model;

import itez.plat.base.model.base.BaseConfigDefault;

@SuppressWarnings("serial")
public class ConfigDefault extends BaseConfigDefault<ConfigDefault> {
}
