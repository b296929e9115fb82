/*
 * Concrete model class; everything it holds comes from BaseQtable.
 */
package itez.plat.quick.model;

import itez.plat.quick.model.base.BaseQtable;

public class Qtable extends BaseQtable<Qtable> {

}
