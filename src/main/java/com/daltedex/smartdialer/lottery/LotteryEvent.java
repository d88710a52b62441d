package com.daltedex.smartdialer.lottery;

public class LotteryEvent {
    /**
     * Posted on RxBus once the prize-form submission gets a valid response.
     */
    public LotteryEvent(boolean success) {
        this.success = success;
    }

    /**
     * Server's isOk flag; false makes the lottery screen offer the form again.
     */
    public boolean success;
}
