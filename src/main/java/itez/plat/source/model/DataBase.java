/*
 * Fixes BaseDataBase's type parameter to itself, so chained setters return DataBase.
 */
package itez.plat.source.model;

import itez.plat.source.model.base.BaseDataBase;

public class DataBase extends BaseDataBase<DataBase> {
}
