/*
 * The screens a transition can start from; NOT_SET is the holder's default.
 */
package com.solrito.commentsoldkit.app;

public enum CSTransitionSource {
    NOT_SET,
    FEED,
    WAITLIST,
    CART,
    PUSH,
    ORDER_HISTORY
}
