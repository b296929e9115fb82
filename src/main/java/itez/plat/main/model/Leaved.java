/*
 * Concrete model that adds nothing; all accessors come from BaseLeaved.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseLeaved;

public class Leaved extends BaseLeaved<Leaved> {
}
