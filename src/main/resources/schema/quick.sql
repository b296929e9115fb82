-- 快捷模块 (itez.plat.quick) 的表结构，MySQL / MariaDB
CREATE TABLE IF NOT EXISTS quick_ds_model (
	id varchar(64) NOT NULL,
	domain varchar(64) DEFAULT NULL,
	code varchar(64) DEFAULT NULL,
	caption varchar(255) DEFAULT NULL,
	moduleCode varchar(64) DEFAULT NULL,
	mode varchar(16) DEFAULT 'SQL',
	type varchar(16) DEFAULT 'SELECT',
	content longtext,
	used int DEFAULT 1,
	PRIMARY KEY (id),
	KEY idx_quick_ds_model_code (code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS quick_ds_model_params (
	id varchar(64) NOT NULL,
	modelId varchar(64) DEFAULT NULL,
	code varchar(64) DEFAULT NULL,
	caption varchar(255) DEFAULT NULL,
	defaultValue varchar(255) DEFAULT NULL,
	script text,
	sort int DEFAULT NULL,
	PRIMARY KEY (id),
	KEY idx_quick_ds_model_params_model (modelId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS quick_form_model (
	id varchar(64) NOT NULL,
	code varchar(64) DEFAULT NULL,
	caption varchar(255) DEFAULT NULL,
	moduleCode varchar(64) DEFAULT NULL,
	tableName varchar(64) DEFAULT NULL,
	stored int DEFAULT NULL,
	simple int DEFAULT NULL,
	logic int DEFAULT NULL,
	action varchar(255) DEFAULT NULL,
	method varchar(64) DEFAULT NULL,
	scriptBefore text,
	scriptAfter text,
	remarks varchar(500) DEFAULT NULL,
	redirect varchar(500) DEFAULT NULL,
	domain varchar(64) DEFAULT NULL,
	used int DEFAULT 1,
	PRIMARY KEY (id),
	KEY idx_quick_form_model_code (code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS quick_qfield (
	id varchar(64) NOT NULL,
	tableId varchar(64) DEFAULT NULL,
	code varchar(64) DEFAULT NULL,
	caption varchar(255) DEFAULT NULL,
	dataType varchar(32) DEFAULT NULL,
	sort int DEFAULT NULL,
	used int DEFAULT 1,
	PRIMARY KEY (id),
	KEY idx_quick_qfield_table (tableId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS quick_qtable (
	id varchar(64) NOT NULL,
	domain varchar(64) DEFAULT NULL,
	code varchar(64) DEFAULT NULL,
	caption varchar(255) DEFAULT NULL,
	tableName varchar(64) DEFAULT NULL,
	used int DEFAULT 1,
	sort int DEFAULT NULL,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS quick_table_model (
	id varchar(64) NOT NULL,
	domain varchar(64) DEFAULT NULL,
	code varchar(64) DEFAULT NULL,
	caption varchar(255) DEFAULT NULL,
	moduleCode varchar(64) DEFAULT NULL,
	tableName varchar(64) DEFAULT NULL,
	used int DEFAULT 1,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
