/*
 * Concrete model closing BaseCompWx's self-type so its fluent setters return CompWx.
 */
package itez.plat.base.model;

import itez.plat.base.model.base.BaseCompWx;

@SuppressWarnings("serial")
public class CompWx extends BaseCompWx<CompWx> {
}
