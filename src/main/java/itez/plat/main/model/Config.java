/*
 * Concrete model over BaseConfig; its cast to M targets this class.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseConfig;

public class Config extends BaseConfig<Config> {
}
