/*
 * Concrete department model, returned by User.getDept through DeptService lookups.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseDept;

public class Dept extends BaseDept<Dept> {
}
