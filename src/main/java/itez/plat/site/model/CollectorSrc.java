/*
 * Concrete collector source model; it adds nothing to BaseCollectorSrc's accessors.
 */
package itez.plat.site.model;

import itez.plat.site.model.base.BaseCollectorSrc;

public class CollectorSrc extends BaseCollectorSrc<CollectorSrc> {
}
