/*
 * Concrete backup model; it adds nothing to the accessors inherited from BaseBackup.
 */
package itez.plat.site.model;

import itez.plat.site.model.base.BaseBackup;

public class Backup extends BaseBackup<Backup> {
}
