-- plat.main 的表（base_*），MySQL / MariaDB：mysql -uroot itez < src/main/resources/schema/base.sql
-- 列名与模型一致（驼峰）；key、index 为保留字，SQL 中须加反引号。可重复执行。

SET NAMES utf8mb4;

-- 应用版本
CREATE TABLE IF NOT EXISTS `base_app_update` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `appId` varchar(64) DEFAULT NULL,
  `appVer` varchar(100) DEFAULT NULL,
  `appVerCode` varchar(100) DEFAULT NULL,
  `osType` varchar(100) DEFAULT NULL,
  `url` varchar(500) DEFAULT NULL,
  `summary` text DEFAULT NULL,
  `cdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 租户（单位）
CREATE TABLE IF NOT EXISTS `base_comp` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `idNum` varchar(100) DEFAULT NULL,
  `num` varchar(100) DEFAULT NULL,
  `modules` text DEFAULT NULL,
  `disableDomain` tinyint(1) DEFAULT 0,
  `used` int(11) DEFAULT 1,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_domain` (`domain`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 单位银行参数
CREATE TABLE IF NOT EXISTS `base_comp_bank` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `businessId` varchar(64) DEFAULT NULL,
  `businessKey` text DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 单位微信参数
CREATE TABLE IF NOT EXISTS `base_comp_wx` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `configType` varchar(100) DEFAULT NULL,
  `appId` varchar(64) DEFAULT NULL,
  `appSecret` text DEFAULT NULL,
  `token` text DEFAULT NULL,
  `encryptMessage` int(11) DEFAULT 0,
  `encodingAesKey` varchar(500) DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 配置值
CREATE TABLE IF NOT EXISTS `base_config` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `code` varchar(100) DEFAULT NULL,
  `value` text DEFAULT NULL,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 配置项及缺省值
CREATE TABLE IF NOT EXISTS `base_config_default` (
  `id` varchar(64) NOT NULL,
  `moduleCode` varchar(100) DEFAULT NULL,
  `groupCode` varchar(100) DEFAULT NULL,
  `code` varchar(100) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `value` text DEFAULT NULL,
  `sort` int(11) DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 配置分组
CREATE TABLE IF NOT EXISTS `base_config_group` (
  `id` varchar(64) NOT NULL,
  `moduleCode` varchar(100) DEFAULT NULL,
  `code` varchar(100) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `sort` int(11) DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 计数器
CREATE TABLE IF NOT EXISTS `base_counter` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `moduleCode` varchar(100) DEFAULT NULL,
  `key` varchar(255) DEFAULT NULL,
  `cnt` bigint(20) DEFAULT 0,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_moduleCode` (`moduleCode`),
  KEY `idx_key` (`key`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 部门
CREATE TABLE IF NOT EXISTS `base_dept` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `pid` varchar(64) DEFAULT NULL,
  `path` varchar(500) DEFAULT NULL,
  `sort` int(11) DEFAULT 0,
  `code` varchar(100) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `abbr` varchar(255) DEFAULT NULL,
  `summary` text DEFAULT NULL,
  `typeCode` varchar(100) DEFAULT NULL,
  `typeCaption` varchar(255) DEFAULT NULL,
  `level` int(11) DEFAULT 0,
  `logic` int(11) DEFAULT 0,
  `logicId` varchar(64) DEFAULT NULL,
  `logicPath` varchar(500) DEFAULT NULL,
  `index` varchar(100) DEFAULT NULL,
  `gpsCoords` varchar(500) DEFAULT NULL,
  `gpsRadius` varchar(100) DEFAULT NULL,
  `used` int(11) DEFAULT 1,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  `rdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_domain` (`domain`),
  KEY `idx_pid` (`pid`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 部门类型
CREATE TABLE IF NOT EXISTS `base_dept_type` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `code` varchar(100) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `sort` int(11) DEFAULT 0,
  `used` int(11) DEFAULT 1,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 字典项
CREATE TABLE IF NOT EXISTS `base_dict` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `groupCode` varchar(100) DEFAULT NULL,
  `code` varchar(100) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `sort` int(11) DEFAULT 0,
  `used` int(11) DEFAULT 1,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 字典分组
CREATE TABLE IF NOT EXISTS `base_dict_group` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `code` varchar(100) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `sort` int(11) DEFAULT 0,
  `used` int(11) DEFAULT 1,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 绘图元素
CREATE TABLE IF NOT EXISTS `base_drawing_element` (
  `id` varchar(64) NOT NULL,
  `modelId` varchar(64) DEFAULT NULL,
  `type` varchar(100) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `value` text DEFAULT NULL,
  `defaultValue` text DEFAULT NULL,
  `atx` int(11) DEFAULT NULL,
  `aty` int(11) DEFAULT NULL,
  `width` int(11) DEFAULT NULL,
  `height` int(11) DEFAULT NULL,
  `fontName` varchar(255) DEFAULT NULL,
  `fontStyle` int(11) DEFAULT NULL,
  `fontSize` int(11) DEFAULT NULL,
  `fontColor` varchar(100) DEFAULT NULL,
  `sort` int(11) DEFAULT 0,
  `visible` int(11) DEFAULT 1,
  PRIMARY KEY (`id`),
  KEY `idx_modelId` (`modelId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 绘图分组
CREATE TABLE IF NOT EXISTS `base_drawing_group` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `code` varchar(100) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `sort` int(11) DEFAULT 0,
  `used` int(11) DEFAULT 1,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 绘图模板
CREATE TABLE IF NOT EXISTS `base_drawing_model` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `groupCode` varchar(100) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `backColor` varchar(100) DEFAULT NULL,
  `backImage` varchar(500) DEFAULT NULL,
  `width` int(11) DEFAULT NULL,
  `height` int(11) DEFAULT NULL,
  `used` int(11) DEFAULT 1,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 文件库
CREATE TABLE IF NOT EXISTS `base_file_store` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `plan` varchar(100) DEFAULT NULL,
  `displayName` varchar(500) DEFAULT NULL,
  `fileName` varchar(500) DEFAULT NULL,
  `extName` varchar(100) DEFAULT NULL,
  `fileSize` bigint(20) DEFAULT NULL,
  `filePath` varchar(500) DEFAULT NULL,
  `fileUrl` varchar(500) DEFAULT NULL,
  `downCnt` int(11) DEFAULT 0,
  `cuid` varchar(64) DEFAULT NULL,
  `cuname` varchar(255) DEFAULT NULL,
  `cdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 表单缓存
CREATE TABLE IF NOT EXISTS `base_form_cache` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `module` varchar(100) DEFAULT NULL,
  `code` varchar(100) DEFAULT NULL,
  `key` varchar(255) DEFAULT NULL,
  `data` text DEFAULT NULL,
  `uid` varchar(64) DEFAULT NULL,
  `uname` varchar(255) DEFAULT NULL,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_module` (`module`),
  KEY `idx_code` (`code`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 请假
CREATE TABLE IF NOT EXISTS `base_leaved` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `uid` varchar(64) DEFAULT NULL,
  `leavedDate` datetime DEFAULT NULL,
  `leavedDays` int(11) DEFAULT NULL,
  `returnDate` datetime DEFAULT NULL,
  `returned` int(11) DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 菜单
CREATE TABLE IF NOT EXISTS `base_menu` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `pid` varchar(64) DEFAULT NULL,
  `path` varchar(500) DEFAULT NULL,
  `sort` int(11) DEFAULT 0,
  `moduleCode` varchar(100) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `url` varchar(500) DEFAULT NULL,
  `roleIds` text DEFAULT NULL,
  `used` int(11) DEFAULT 1,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_domain` (`domain`),
  KEY `idx_pid` (`pid`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 模块
CREATE TABLE IF NOT EXISTS `base_module` (
  `id` varchar(64) NOT NULL,
  `code` varchar(100) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `path` varchar(500) DEFAULT NULL,
  `used` int(11) DEFAULT 1,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 支付渠道
CREATE TABLE IF NOT EXISTS `base_payment_channel` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `code` varchar(100) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `configs` text DEFAULT NULL,
  `enable` tinyint(1) DEFAULT 0,
  `sort` int(11) DEFAULT 0,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 支付服务商
CREATE TABLE IF NOT EXISTS `base_payment_isv` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `stype` varchar(100) DEFAULT NULL,
  `uid` varchar(64) DEFAULT NULL,
  `appid` varchar(100) DEFAULT NULL,
  `token` text DEFAULT NULL,
  `enable` tinyint(1) DEFAULT 0,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 权限
CREATE TABLE IF NOT EXISTS `base_perm` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `moduleCode` varchar(100) DEFAULT NULL,
  `code` varchar(100) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `used` int(11) DEFAULT 1,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 账号策略
CREATE TABLE IF NOT EXISTS `base_policy_account` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `moduleCode` varchar(100) DEFAULT NULL,
  `code` varchar(100) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `appCaption` varchar(255) DEFAULT NULL,
  `appUrl` varchar(500) DEFAULT NULL,
  `signinUrl` varchar(500) DEFAULT NULL,
  `enable` tinyint(1) DEFAULT 0,
  `sessPrefix` varchar(100) DEFAULT NULL,
  `modes` varchar(255) DEFAULT NULL,
  `modeDef` varchar(100) DEFAULT NULL,
  `pwdAuto` tinyint(1) DEFAULT NULL,
  `pwdIden` varchar(255) DEFAULT NULL,
  `pwdValiPolicy` varchar(100) DEFAULT NULL,
  `pwdLockPolicy` varchar(100) DEFAULT NULL,
  `regAble` tinyint(1) DEFAULT NULL,
  `regAttr` varchar(255) DEFAULT NULL,
  `regMember` int(11) DEFAULT 0,
  `regType` varchar(100) DEFAULT NULL,
  `regDept` varchar(100) DEFAULT NULL,
  `regModule` varchar(100) DEFAULT NULL,
  `regRole` varchar(100) DEFAULT NULL,
  `valis` text DEFAULT NULL,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  `used` int(11) DEFAULT 1,
  PRIMARY KEY (`id`),
  KEY `idx_code` (`code`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 锁定策略
CREATE TABLE IF NOT EXISTS `base_policy_lock` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `code` varchar(100) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `retryCnt` int(11) DEFAULT 5,
  `lockMins` int(11) DEFAULT 30,
  `forever` tinyint(1) DEFAULT 0,
  `def` tinyint(1) DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 密码策略
CREATE TABLE IF NOT EXISTS `base_policy_pwd` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `code` varchar(100) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `mins` int(11) DEFAULT 6,
  `maxs` int(11) DEFAULT 20,
  `hasNum` int(11) DEFAULT 0,
  `hasLesChar` int(11) DEFAULT 0,
  `hasCapChar` int(11) DEFAULT 0,
  `hasSpeSign` int(11) DEFAULT 0,
  `strong` int(11) DEFAULT 0,
  `def` tinyint(1) DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 岗位
CREATE TABLE IF NOT EXISTS `base_post` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `code` varchar(100) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `levelId` varchar(64) DEFAULT NULL,
  `roleIds` text DEFAULT NULL,
  `coef` decimal(12,4) DEFAULT NULL,
  `tmid` varchar(64) DEFAULT NULL,
  `sort` int(11) DEFAULT 0,
  `used` int(11) DEFAULT 1,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 岗位级别
CREATE TABLE IF NOT EXISTS `base_post_level` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `code` varchar(100) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `coef` decimal(12,4) DEFAULT NULL,
  `vertId` varchar(64) DEFAULT NULL,
  `sort` int(11) DEFAULT 0,
  `used` int(11) DEFAULT 1,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 角色
CREATE TABLE IF NOT EXISTS `base_role` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `moduleCode` varchar(100) DEFAULT NULL,
  `code` varchar(100) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `permIds` text DEFAULT NULL,
  `used` int(11) DEFAULT 1,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_domain` (`domain`),
  KEY `idx_code` (`code`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 会话
CREATE TABLE IF NOT EXISTS `base_session` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `uid` varchar(64) DEFAULT NULL,
  `data` text DEFAULT NULL,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 定时任务
CREATE TABLE IF NOT EXISTS `base_task` (
  `id` varchar(64) NOT NULL,
  `cron` varchar(255) DEFAULT NULL,
  `taskClass` varchar(255) DEFAULT NULL,
  `taskParams` text DEFAULT NULL,
  `daemon` int(11) DEFAULT 0,
  `enable` int(11) DEFAULT 0,
  `runCount` int(11) DEFAULT 0,
  `runCountOk` int(11) DEFAULT 0,
  `runCountFail` int(11) DEFAULT 0,
  `runFirstDate` datetime DEFAULT NULL,
  `runFirstStatus` int(11) DEFAULT NULL,
  `runFirstError` text DEFAULT NULL,
  `runLastDate` datetime DEFAULT NULL,
  `runLastStatus` int(11) DEFAULT NULL,
  `runLastError` text DEFAULT NULL,
  `runNextDate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 模板
CREATE TABLE IF NOT EXISTS `base_temp` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `groupCode` varchar(100) DEFAULT NULL,
  `code` varchar(100) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `content` text DEFAULT NULL,
  `sort` int(11) DEFAULT 0,
  `used` int(11) DEFAULT 1,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 模板分组
CREATE TABLE IF NOT EXISTS `base_temp_group` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `code` varchar(100) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `sort` int(11) DEFAULT 0,
  `used` int(11) DEFAULT 1,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 终端
CREATE TABLE IF NOT EXISTS `base_terminal` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `code` varchar(100) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `url` varchar(500) DEFAULT NULL,
  `token` text DEFAULT NULL,
  `pubKey` text DEFAULT NULL,
  `used` int(11) DEFAULT 1,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 终端环境
CREATE TABLE IF NOT EXISTS `base_terminal_envs` (
  `id` varchar(64) NOT NULL,
  `javaHome` varchar(500) DEFAULT NULL,
  `dbHome` varchar(500) DEFAULT NULL,
  `webRoot` varchar(500) DEFAULT NULL,
  `dbBakRoot` varchar(500) DEFAULT NULL,
  `logRootJWinner` varchar(500) DEFAULT NULL,
  `tomcatHome1` varchar(100) DEFAULT NULL,
  `tomcatHome2` varchar(100) DEFAULT NULL,
  `tomcatHome3` varchar(100) DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 第三方接口参数
CREATE TABLE IF NOT EXISTS `base_tp_api` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `code` varchar(100) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `mode` varchar(100) DEFAULT NULL,
  `data` text DEFAULT NULL,
  `enable` tinyint(1) DEFAULT 0,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 用户
CREATE TABLE IF NOT EXISTS `base_user` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `idNum` varchar(100) DEFAULT NULL,
  `num` varchar(100) DEFAULT NULL,
  `phone` varchar(100) DEFAULT NULL,
  `email` varchar(100) DEFAULT NULL,
  `header` varchar(500) DEFAULT NULL,
  `sex` varchar(100) DEFAULT NULL,
  `birthday` datetime DEFAULT NULL,
  `loginName` varchar(100) DEFAULT NULL,
  `loginPass` varchar(100) DEFAULT NULL,
  `salt` varchar(100) DEFAULT NULL,
  `level` int(11) DEFAULT 0,
  `type` varchar(100) DEFAULT NULL,
  `regType` varchar(100) DEFAULT NULL,
  `member` int(11) DEFAULT 0,
  `deptId` varchar(64) DEFAULT NULL,
  `deptMgrId` varchar(64) DEFAULT NULL,
  `deptMgrCaption` varchar(255) DEFAULT NULL,
  `roleIds` text DEFAULT NULL,
  `moduleIds` text DEFAULT NULL,
  `postId` varchar(64) DEFAULT NULL,
  `coef` decimal(12,4) DEFAULT NULL,
  `locked` tinyint(1) DEFAULT 0,
  `lockTime` datetime DEFAULT NULL,
  `used` int(11) DEFAULT 1,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  `rdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_domain` (`domain`),
  KEY `idx_loginName` (`loginName`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 用户第三方账号绑定
CREATE TABLE IF NOT EXISTS `base_user_oauth` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `configType` varchar(100) DEFAULT NULL,
  `userId` varchar(64) DEFAULT NULL,
  `origId` varchar(64) DEFAULT NULL,
  `origCode` varchar(100) DEFAULT NULL,
  `openid` varchar(100) DEFAULT NULL,
  `unionid` varchar(100) DEFAULT NULL,
  `identity` varchar(100) DEFAULT NULL,
  `sourceCode` varchar(100) DEFAULT NULL,
  `sourceName` varchar(255) DEFAULT NULL,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_userId` (`userId`),
  KEY `idx_openid` (`openid`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 专业方向
CREATE TABLE IF NOT EXISTS `base_vert` (
  `id` varchar(64) NOT NULL,
  `domain` varchar(64) DEFAULT NULL,
  `code` varchar(100) DEFAULT NULL,
  `caption` varchar(255) DEFAULT NULL,
  `sort` int(11) DEFAULT 0,
  `used` int(11) DEFAULT 1,
  `cdate` datetime DEFAULT NULL,
  `mdate` datetime DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 缺省租户：EDomainHandler 按 EProp.DomainDefault（www）查找，缺少时所有请求报错
INSERT IGNORE INTO `base_comp` (`id`, `domain`, `caption`, `modules`, `disableDomain`, `used`, `cdate`, `mdate`)
VALUES ('www', 'www', '默认单位', 'main,msg,site,source,quick,socket', 0, 1, NOW(), NOW());

-- 缺省密码策略、锁定策略：账号策略 main 的 pwdValiPolicy、pwdLockPolicy 均为 main
INSERT IGNORE INTO `base_policy_pwd` (`id`, `code`, `caption`, `mins`, `maxs`, `hasNum`, `hasLesChar`, `hasCapChar`, `hasSpeSign`, `strong`, `def`)
VALUES ('main', 'main', '缺省密码策略', 6, 20, 0, 0, 0, 0, 0, 1);
INSERT IGNORE INTO `base_policy_lock` (`id`, `code`, `caption`, `retryCnt`, `lockMins`, `forever`, `def`)
VALUES ('main', 'main', '缺省锁定策略', 5, 30, 0, 1);
