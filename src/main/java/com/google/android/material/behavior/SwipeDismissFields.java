package com.google.android.material.behavior;

/**
 * Reads the swipe direction a SwipeDismissBehavior keeps package-private.
 */
public final class SwipeDismissFields {
    /**
     * This works only because the class sits in the same package as SwipeDismissBehavior.
     */
    public static int swipeDirection(SwipeDismissBehavior behavior) {
        return behavior.swipeDirection;
    }
}
