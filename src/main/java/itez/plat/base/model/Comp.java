/*
 * Concrete model over the generated BaseComp accessors that also implements IComp.
 */
package itez.plat.base.model;

import itez.core.runtime.service.common.IComp;
import itez.plat.base.model.base.BaseComp;

@SuppressWarnings("serial")
public class Comp extends BaseComp<Comp> implements IComp{
}
