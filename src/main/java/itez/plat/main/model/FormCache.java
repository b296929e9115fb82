/*
 * Concrete model that adds nothing; all accessors come from BaseFormCache.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseFormCache;

public class FormCache extends BaseFormCache<FormCache> {
}
