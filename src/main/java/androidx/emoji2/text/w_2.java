package androidx.emoji2.text;

import android.util.SparseArray;

/**
 * A node of the emoji lookup tree, one level per code point; the node at the last code point of
 * an entry holds that entry.
 */
public final class w_2 {
    public final SparseArray<w_2> children;
    public q_2 data;

    public w_2(int capacity) {
        children = new SparseArray<>(capacity);
    }

    public void a(q_2 metadata, int start, int end) {
        int codepoint = metadata.a(start);
        w_2 node = children.get(codepoint);
        if (node == null) {
            node = new w_2(1);
            children.put(codepoint, node);
        }
        if (end > start) {
            node.a(metadata, start + 1, end);
        } else {
            node.data = metadata;
        }
    }
}
