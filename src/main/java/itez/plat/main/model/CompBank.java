/*
 * Concrete model that adds nothing; all accessors come from BaseCompBank.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseCompBank;

public class CompBank extends BaseCompBank<CompBank> {
}
