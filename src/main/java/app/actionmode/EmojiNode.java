package app.actionmode;

import android.util.SparseArray;

/**
 * A node of the emoji lookup tree, one level per code point; the node at the last code point of
 * an entry holds that entry.
 */
public final class EmojiNode {
    public final SparseArray<EmojiNode> children;
    public EmojiMetadata data;

    public EmojiNode(int capacity) {
        children = new SparseArray<>(capacity);
    }

    public void put(EmojiMetadata metadata, int start, int end) {
        int codepoint = metadata.getCodepointAt(start);
        EmojiNode node = children.get(codepoint);
        if (node == null) {
            node = new EmojiNode(1);
            children.put(codepoint, node);
        }
        // end is the last code point index, inclusive: start 0 and end 2 store the entry three
        // levels down.
        if (end > start) {
            node.put(metadata, start + 1, end);
        } else {
            node.data = metadata;
        }
    }
}
