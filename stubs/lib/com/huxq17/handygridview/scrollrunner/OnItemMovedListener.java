// Stand-in for HandyGridView (not served): implemented by the grid's adapter, which moves its item
// when a dragged item passes another; fixed items are neither dragged nor passed.
package com.huxq17.handygridview.scrollrunner;

public interface OnItemMovedListener {

    void onItemMoved(int from, int to);

    boolean isFixed(int position);
}
