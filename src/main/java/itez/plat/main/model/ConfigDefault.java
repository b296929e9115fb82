/*
 * Concrete model that adds nothing; all accessors come from BaseConfigDefault.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseConfigDefault;

public class ConfigDefault extends BaseConfigDefault<ConfigDefault> {
}
