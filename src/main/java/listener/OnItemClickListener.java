package listener;

/**
 * Item click of a BaseRecyclerAdapter row; position is the data index (a header is not counted).
 */
public interface OnItemClickListener {
    /**
     * When there is a header, the first data row is still position 0.
     */
    void onItemClick(int position);
}
