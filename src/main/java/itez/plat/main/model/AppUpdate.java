/*
 * Concrete model that adds nothing; all accessors come from BaseAppUpdate.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseAppUpdate;

public class AppUpdate extends BaseAppUpdate<AppUpdate> {
}
