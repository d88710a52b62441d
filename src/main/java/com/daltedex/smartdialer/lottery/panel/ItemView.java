/*
 * Lets a panel cell switch between its focused and normal look.
 */
package com.daltedex.smartdialer.lottery.panel;

public interface ItemView {
    public void setFocus(boolean focus);
}
