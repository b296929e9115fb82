/*
 * Concrete model with no additions, closing the BaseDict self-type parameter.
 */
package itez.plat.base.model;

import itez.plat.base.model.base.BaseDict;

@SuppressWarnings("serial")
public class Dict extends BaseDict<Dict> {
}
