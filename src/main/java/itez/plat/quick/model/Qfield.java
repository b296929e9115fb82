/*
 * Concrete model class; everything it holds comes from BaseQfield.
 */
package itez.plat.quick.model;

import itez.plat.quick.model.base.BaseQfield;

public class Qfield extends BaseQfield<Qfield> {

}
