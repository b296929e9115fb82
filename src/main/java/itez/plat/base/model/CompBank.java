/*
 * Concrete model closing BaseCompBank's self-type so its fluent setters return CompBank.
 */
package itez.plat.base.model;

import itez.plat.base.model.base.BaseCompBank;

@SuppressWarnings("serial")
public class CompBank extends BaseCompBank<CompBank> {
}
