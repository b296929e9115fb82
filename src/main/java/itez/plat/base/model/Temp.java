/*
 * Concrete model with no additions, closing the BaseTemp self-type parameter.
 */
package itez.plat.base.model;

import itez.plat.base.model.base.BaseTemp;

@SuppressWarnings("serial")
public class Temp extends BaseTemp<Temp> {

}
