/*
 * Concrete model with no additions, closing the BaseConfigGroup self-type parameter.
 */
package itez.plat.base.model;

import itez.plat.base.model.base.BaseConfigGroup;

@SuppressWarnings("serial")
public class ConfigGroup extends BaseConfigGroup<ConfigGroup> {
}
