-- 网站模块 (itez.plat.site) 的表结构，MySQL / MariaDB
CREATE TABLE IF NOT EXISTS site_backup (
	id varchar(64) NOT NULL,
	domain varchar(64) DEFAULT NULL,
	caption varchar(255) DEFAULT NULL,
	fileScope varchar(255) DEFAULT NULL,
	fileScopeCaps varchar(255) DEFAULT NULL,
	dataScope varchar(255) DEFAULT NULL,
	dataScopeCaps varchar(255) DEFAULT NULL,
	dataYear varchar(16) DEFAULT NULL,
	bakDirName varchar(255) DEFAULT NULL,
	state int DEFAULT 0,
	cdate datetime DEFAULT NULL,
	mdate datetime DEFAULT NULL,
	PRIMARY KEY (id),
	KEY idx_site_backup_domain (domain)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS site_channel (
	id varchar(64) NOT NULL,
	domain varchar(64) DEFAULT NULL,
	subDomain varchar(64) DEFAULT NULL,
	used int DEFAULT 1,
	pid varchar(64) DEFAULT NULL,
	code varchar(64) DEFAULT NULL,
	icon varchar(255) DEFAULT NULL,
	pic varchar(500) DEFAULT NULL,
	caption varchar(255) DEFAULT NULL,
	subCaption varchar(255) DEFAULT NULL,
	content longtext,
	channelTemp varchar(255) DEFAULT NULL,
	contentTemp varchar(255) DEFAULT NULL,
	sort int DEFAULT NULL,
	path varchar(255) DEFAULT NULL,
	PRIMARY KEY (id),
	KEY idx_site_channel_domain (domain, code),
	KEY idx_site_channel_pid (pid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS site_collector_item (
	id varchar(64) NOT NULL,
	domain varchar(64) DEFAULT NULL,
	taskId varchar(64) DEFAULT NULL,
	contId varchar(64) DEFAULT NULL,
	url varchar(1000) DEFAULT NULL,
	urlHash int DEFAULT NULL,
	caption varchar(255) DEFAULT NULL,
	state tinyint(1) DEFAULT 0,
	odate datetime DEFAULT NULL,
	cdate datetime DEFAULT NULL,
	mdate datetime DEFAULT NULL,
	PRIMARY KEY (id),
	KEY idx_site_collector_item_task (taskId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS site_collector_src (
	id varchar(64) NOT NULL,
	domain varchar(64) DEFAULT NULL,
	caption varchar(255) DEFAULT NULL,
	type varchar(32) DEFAULT NULL,
	elList varchar(255) DEFAULT NULL,
	elLink varchar(255) DEFAULT NULL,
	elPrev varchar(255) DEFAULT NULL,
	elNext varchar(255) DEFAULT NULL,
	charsetList varchar(16) DEFAULT NULL,
	elCaption varchar(255) DEFAULT NULL,
	elDate varchar(255) DEFAULT NULL,
	elSubCaption varchar(255) DEFAULT NULL,
	elSummary varchar(255) DEFAULT NULL,
	elCover varchar(255) DEFAULT NULL,
	elContent varchar(255) DEFAULT NULL,
	charsetItem varchar(16) DEFAULT NULL,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS site_collector_task (
	id varchar(64) NOT NULL,
	domain varchar(64) DEFAULT NULL,
	channelCode varchar(64) DEFAULT NULL,
	srcId varchar(64) DEFAULT NULL,
	srcCaption varchar(255) DEFAULT NULL,
	url varchar(1000) DEFAULT NULL,
	listState int DEFAULT NULL,
	listSize int DEFAULT NULL,
	listStart datetime DEFAULT NULL,
	listEnd datetime DEFAULT NULL,
	itemState int DEFAULT NULL,
	itemSize int DEFAULT NULL,
	itemStart datetime DEFAULT NULL,
	itemEnd datetime DEFAULT NULL,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS site_content (
	id varchar(64) NOT NULL,
	domain varchar(64) DEFAULT NULL,
	subDomain varchar(64) DEFAULT NULL,
	used int DEFAULT 1,
	channelId varchar(64) DEFAULT NULL,
	channelCaption varchar(255) DEFAULT NULL,
	tagCodes varchar(500) DEFAULT NULL,
	tagCaps varchar(500) DEFAULT NULL,
	pic varchar(500) DEFAULT NULL,
	thum varchar(500) DEFAULT NULL,
	caption varchar(500) DEFAULT NULL,
	subCaption varchar(500) DEFAULT NULL,
	summary text,
	author varchar(255) DEFAULT NULL,
	content longtext,
	captionColor varchar(32) DEFAULT NULL,
	link varchar(1000) DEFAULT NULL,
	cdate datetime DEFAULT NULL,
	mdate datetime DEFAULT NULL,
	sort int DEFAULT NULL,
	PRIMARY KEY (id),
	KEY idx_site_content_channel (channelId, sort, cdate),
	KEY idx_site_content_domain (domain, cdate)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS site_domain (
	id varchar(64) NOT NULL,
	sysDomain varchar(64) DEFAULT NULL,
	topDomain varchar(255) DEFAULT NULL,
	PRIMARY KEY (id),
	UNIQUE KEY uk_site_domain_top (topDomain)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS site_info (
	id varchar(64) NOT NULL,
	domain varchar(64) DEFAULT NULL,
	subDomain varchar(64) DEFAULT NULL,
	`index` varchar(255) DEFAULT NULL,
	caption varchar(255) DEFAULT NULL,
	subCaption varchar(255) DEFAULT NULL,
	welcome text,
	useCountor int DEFAULT NULL,
	genMode int DEFAULT 0,
	genTimeout int DEFAULT NULL,
	cdate datetime DEFAULT NULL,
	udate datetime DEFAULT NULL,
	used int DEFAULT 1,
	PRIMARY KEY (id),
	KEY idx_site_info_domain (domain)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS site_navi (
	id varchar(64) NOT NULL,
	domain varchar(64) DEFAULT NULL,
	subDomain varchar(64) DEFAULT NULL,
	code varchar(64) DEFAULT NULL,
	caption varchar(255) DEFAULT NULL,
	PRIMARY KEY (id),
	KEY idx_site_navi_domain (domain, code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS site_navi_item (
	id varchar(64) NOT NULL,
	domain varchar(64) DEFAULT NULL,
	subDomain varchar(64) DEFAULT NULL,
	naviId varchar(64) DEFAULT NULL,
	channelId varchar(64) DEFAULT NULL,
	caption varchar(255) DEFAULT NULL,
	icon varchar(255) DEFAULT NULL,
	href varchar(1000) DEFAULT NULL,
	target varchar(32) DEFAULT NULL,
	sort int DEFAULT NULL,
	PRIMARY KEY (id),
	KEY idx_site_navi_item_navi (naviId),
	KEY idx_site_navi_item_domain (domain)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS site_tags (
	id varchar(64) NOT NULL,
	domain varchar(64) DEFAULT NULL,
	used int DEFAULT 1,
	pid varchar(64) DEFAULT NULL,
	code varchar(64) DEFAULT NULL,
	pub int DEFAULT NULL,
	sort int DEFAULT NULL,
	caption varchar(255) DEFAULT NULL,
	summary text,
	PRIMARY KEY (id),
	KEY idx_site_tags_domain (domain, code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
