/*
 * Concrete model with no additions, closing the BaseTempGroup self-type parameter.
 */
package itez.plat.base.model;

import itez.plat.base.model.base.BaseTempGroup;

@SuppressWarnings("serial")
public class TempGroup extends BaseTempGroup<TempGroup> {
}
