/*
 * Concrete collector item model; it adds nothing to BaseCollectorItem's accessors.
 */
package itez.plat.site.model;

import itez.plat.site.model.base.BaseCollectorItem;

public class CollectorItem extends BaseCollectorItem<CollectorItem> {
}
