/*
 * Concrete model class; everything it holds comes from BaseDsModel.
 */
package itez.plat.quick.model;

import itez.plat.quick.model.base.BaseDsModel;

public class DsModel extends BaseDsModel<DsModel> {

}
