/*
 * Fixes BaseDataTableField's type parameter to itself, so chained setters return DataTableField.
 */
package itez.plat.source.model;

import itez.plat.source.model.base.BaseDataTableField;

public class DataTableField extends BaseDataTableField<DataTableField> {
}
