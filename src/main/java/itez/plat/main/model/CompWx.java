/*
 * Concrete model that adds nothing; all accessors come from BaseCompWx.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseCompWx;

public class CompWx extends BaseCompWx<CompWx> {
}
