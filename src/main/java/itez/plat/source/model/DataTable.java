/*
 * Fixes BaseDataTable's type parameter to itself, so chained setters return DataTable.
 */
package itez.plat.source.model;

import itez.plat.source.model.base.BaseDataTable;

public class DataTable extends BaseDataTable<DataTable> {
}
