-- 通讯模块 (itez.plat.socket) 的表结构，MySQL / MariaDB
CREATE TABLE IF NOT EXISTS socket_channels (
	id varchar(64) NOT NULL,
	code varchar(64) NOT NULL,
	clazz varchar(255) DEFAULT NULL,
	PRIMARY KEY (id, code),
	UNIQUE KEY uk_socket_channels_code (code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS socket_tokens (
	id varchar(64) NOT NULL,
	domain varchar(64) DEFAULT NULL,
	channel varchar(64) DEFAULT NULL,
	uid varchar(64) DEFAULT NULL,
	uname varchar(255) DEFAULT NULL,
	sid varchar(64) DEFAULT NULL,
	state tinyint(1) DEFAULT 0,
	onDate datetime DEFAULT NULL,
	offDate datetime DEFAULT NULL,
	cdate datetime DEFAULT NULL,
	PRIMARY KEY (id),
	KEY idx_socket_tokens_channel (domain, channel),
	KEY idx_socket_tokens_sid (sid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
