/*
 * Declares the site backup operations on top of the generic model-service ones: listing backup
 * types and history, creating, restoring and removing backups, exporting one as an archive and
 * importing an uploaded archive.
 */
package itez.plat.site.service;

import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.service.IModelService;
import itez.plat.site.model.BackupHis;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 备份恢复记录表
 */
public interface BackupHisService extends IModelService<BackupHis> {

	List<Record> getBackTypes();

	List<BackupHis> getBackHis(String type);

	BackupHis getByBakName(String bakName);

	void create(BackupHis bak);

	void restore(String id);

	void removeBak(String ids);

	File download(String id);

	void upload(File file) throws IOException;

}
