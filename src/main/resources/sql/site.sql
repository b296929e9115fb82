#namespace("site")

### 子域的导航菜单（备份）
#sql("Backup_Navi")
select * from site_navi where domain = #para(domain)
#end

### 删除子域的导航菜单（还原前）
#sql("Restore_Navi")
delete from site_navi where domain = #para(domain)
#end

### 删除采集任务已采集的信息内容
#sql("DelCollectorContent")
delete from site_content where id in (select contId from site_collector_item where taskId = #para(taskId) and contId is not null)
#end

### 删除采集任务的采集清单
#sql("DelCollectorItem")
delete from site_collector_item where taskId = #para(taskId)
#end

#end
