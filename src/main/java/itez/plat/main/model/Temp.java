/*
 * Concrete model that adds nothing; all accessors come from BaseTemp.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseTemp;

public class Temp extends BaseTemp<Temp> {
}
