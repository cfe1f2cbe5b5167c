/*
 * Spaces grid cells evenly. Each cell gets a share of the horizontal spacing on its left and
 * right, computed from its span index, span size and the span count. Vertical spacing depends on
 * whether the cell is in the first row. Builder sets fields on one decoration and returns it from
 * build. Requires a GridLayoutManager, since the layout manager and params are cast to its types.
 */
package info.quanovan.funemo.util;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing between the cells of a GridLayoutManager: horizontal spacing between columns, vertical
 * spacing between rows; with includeEdge the outer edges get the spacing too.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpacing;
    private int verticalSpacing;
    private boolean includeEdge;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = manager.getSpanCount();
        int column = lp.getSpanIndex();
        int spanSize = lp.getSpanSize();
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position yet is treated as being in the first row.
        boolean firstRow = position == RecyclerView.NO_POSITION
                || manager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0;
        if (includeEdge) {
            // With edges, spacing 12 and 3 columns: column 0 gets 12 left and 4 right, column 1
            // gets 8 and 8, column 2 gets 4 and 12. Every gap and both outer edges come to 12.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + spanSize) * horizontalSpacing / spanCount;
            outRect.top = firstRow ? verticalSpacing : 0;
            outRect.bottom = verticalSpacing;
        } else {
            // Without edges the outer sides get 0: spacing 12 and 3 columns give 0/8, 4/4 and 8/0,
            // so each inner gap is 12.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + spanSize) * horizontalSpacing / spanCount;
            outRect.top = firstRow ? 0 : verticalSpacing;
        }
    }

    public static class Builder {
        private final GridSpacingItemDecoration decoration = new GridSpacingItemDecoration();

        public Builder setHorizontalSpacing(int horizontalSpacing) {
            decoration.horizontalSpacing = horizontalSpacing;
            return this;
        }

        public Builder setVerticalSpacing(int verticalSpacing) {
            decoration.verticalSpacing = verticalSpacing;
            return this;
        }

        public Builder setIncludeEdge(boolean includeEdge) {
            decoration.includeEdge = includeEdge;
            return this;
        }

        public GridSpacingItemDecoration build() {
            return decoration;
        }
    }
}
