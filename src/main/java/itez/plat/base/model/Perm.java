/*
 * Concrete model with no additions, closing the BasePerm self-type parameter.
 */
package itez.plat.base.model;

import itez.plat.base.model.base.BasePerm;

@SuppressWarnings("serial")
public class Perm extends BasePerm<Perm> {
}
