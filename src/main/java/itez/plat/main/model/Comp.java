package itez.plat.main.model;

import itez.core.runtime.service.common.IComp;
import itez.plat.main.model.base.BaseComp;

/**
 * 租户（单位），EDomainHandler 经 ICompService 按子域取得
 */
public class Comp extends BaseComp<Comp> implements IComp {
}
