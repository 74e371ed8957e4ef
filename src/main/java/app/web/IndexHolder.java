/*
 * Immutable holder for a single int index, exposed as an Indexed value.
 */
package app.web;

import common.Indexed;

public final class IndexHolder implements Indexed {
    public final int index;

    public IndexHolder(final int index) {
        this.index = index;
    }
}
