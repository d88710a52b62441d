/*
 * Two task kinds a TaskItem can have: WATCH_VIDEO or CHECK_VALUE.
 */
package com.daltedex.smartdialer.lottery.task;

public enum TypeItem {
    WATCH_VIDEO,
    CHECK_VALUE
}
