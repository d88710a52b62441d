/*
 * Holds one lottery task as public fields: id, titles, a TypeItem kind, a TypeAction, a task key,
 * and default and max values. build fills every field from its arguments without checks, and
 * updateSubtite replaces only the subtitle.
 */
package com.daltedex.smartdialer.lottery.task;

public class TaskItem {
    public String id;
    public String title;
    public String subtitle;
    public TypeItem itemType;
    public TypeAction actionType;
    public String taskKey;
    /**
     * Stored exactly as given; nothing here checks defaultValue against maxValue.
     */
    public int defaultValue;
    public int maxValue;

    /**
     * 构建任务项
     * @param id 任务项id
     * @param title 主标题
     * @param itemType 任务项类型
     * @param taskKey 任务项key
     */
    public static TaskItem build(String id, String title, String subtitle, TypeItem itemType,
                                 String taskKey, int maxValue, int defaultValue,
                                 TypeAction actionType) {
        TaskItem item = new TaskItem();

        item.id = id;
        item.title = title;
        item.subtitle = subtitle;
        item.itemType = itemType;
        item.taskKey = taskKey;
        item.maxValue = maxValue;

        item.defaultValue = defaultValue;
        item.actionType = actionType;

        return item;
    }

    public void updateSubtite(String subTitle) {
        subtitle = subTitle;
    }
}
