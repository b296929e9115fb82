/*
 * Concrete model class; everything it holds comes from BaseTableModel.
 */
package itez.plat.quick.model;

import itez.plat.quick.model.base.BaseTableModel;

public class TableModel extends BaseTableModel<TableModel> {

}
