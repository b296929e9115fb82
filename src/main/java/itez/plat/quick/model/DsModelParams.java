/*
 * Concrete model class; everything it holds comes from BaseDsModelParams.
 */
package itez.plat.quick.model;

import itez.plat.quick.model.base.BaseDsModelParams;

public class DsModelParams extends BaseDsModelParams<DsModelParams> {

}
