/*
 * Concrete model that adds nothing; all accessors come from BaseRole.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseRole;

public class Role extends BaseRole<Role> {
}
