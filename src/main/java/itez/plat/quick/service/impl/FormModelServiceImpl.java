/*
 * Service for FormModel rows; getModel only delegates to findByCode and returns whatever single
 * row that gives for the code.
 */
package itez.plat.quick.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.plat.quick.model.FormModel;
import itez.plat.quick.service.FormModelService;

@Define
@Singleton
public class FormModelServiceImpl extends EModelService<FormModel> implements FormModelService {

	@Override
	public FormModel getModel(String code) {
		return this.findByCode(code);
	}
}
