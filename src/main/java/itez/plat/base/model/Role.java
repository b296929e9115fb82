/*
 * Concrete model with no additions, closing the BaseRole self-type parameter.
 */
package itez.plat.base.model;

import itez.plat.base.model.base.BaseRole;

@SuppressWarnings("serial")
public class Role extends BaseRole<Role> {

}
