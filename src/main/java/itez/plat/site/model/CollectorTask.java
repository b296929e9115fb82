/*
 * Concrete collector task model; it adds nothing to BaseCollectorTask's accessors.
 */
package itez.plat.site.model;

import itez.plat.site.model.base.BaseCollectorTask;

public class CollectorTask extends BaseCollectorTask<CollectorTask> {
}
