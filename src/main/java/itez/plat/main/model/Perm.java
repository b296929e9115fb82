/*
 * Concrete model that adds nothing; all accessors come from BasePerm.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BasePerm;

public class Perm extends BasePerm<Perm> {
}
