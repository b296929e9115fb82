/*
 * Concrete model class; everything it holds comes from BaseFormModel.
 */
package itez.plat.quick.model;

import itez.plat.quick.model.base.BaseFormModel;

public class FormModel extends BaseFormModel<FormModel> {

}
