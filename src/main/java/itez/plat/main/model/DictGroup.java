/*
 * Concrete model that adds nothing; all accessors come from BaseDictGroup.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseDictGroup;

public class DictGroup extends BaseDictGroup<DictGroup> {
}
