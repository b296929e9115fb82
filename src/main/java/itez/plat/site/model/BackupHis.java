/*
 * Concrete backup-history record; every field and accessor comes from BaseBackupHis.
 */
package itez.plat.site.model;

import itez.plat.site.model.base.BaseBackupHis;

@SuppressWarnings("serial")
public class BackupHis extends BaseBackupHis<BackupHis> {
}
