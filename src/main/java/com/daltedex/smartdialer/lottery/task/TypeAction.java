/*
 * Two kinds of action a task can carry: ACTION_GAME or ACTION_HOME.
 */
package com.daltedex.smartdialer.lottery.task;

public enum TypeAction {
    ACTION_GAME,
    ACTION_HOME
}
