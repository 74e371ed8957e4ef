package com.bumptech.glide;

/**
 * Marks a class that takes part in image loading.
 */
public interface b_2 {
}
