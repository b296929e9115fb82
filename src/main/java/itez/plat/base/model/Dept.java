/*
 * Concrete model with no additions; User.getDept loads it by deptId.
 */
package itez.plat.base.model;

import itez.plat.base.model.base.BaseDept;

@SuppressWarnings("serial")
public class Dept extends BaseDept<Dept> {
	

}
