package com.daltedex.dialer.commercial.adbase.bean;

/**
 * A view that remembers where the last touch went down and up.
 */
public interface IMotion {
    float getDownX();

    float getDownY();

    float getUpX();

    float getUpY();
}
