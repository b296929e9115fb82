/*
 * Concrete model that adds nothing; all accessors come from BaseDeptType.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseDeptType;

public class DeptType extends BaseDeptType<DeptType> {
}
