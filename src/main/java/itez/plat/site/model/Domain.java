/*
 * Concrete domain model; it adds nothing to the accessors inherited from BaseDomain.
 */
package itez.plat.site.model;

import itez.plat.site.model.base.BaseDomain;

public class Domain extends BaseDomain<Domain> {
}
