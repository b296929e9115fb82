/*
 * Concrete model that adds nothing; all accessors come from BaseTempGroup.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseTempGroup;

public class TempGroup extends BaseTempGroup<TempGroup> {
}
