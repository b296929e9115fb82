/*
 * Concrete model that adds nothing; all accessors come from BaseConfigGroup.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseConfigGroup;

public class ConfigGroup extends BaseConfigGroup<ConfigGroup> {
}
