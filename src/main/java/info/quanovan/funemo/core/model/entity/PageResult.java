/*
 * Wraps one page of results of any type with a flag that says whether more pages follow. hasMore
 * is false until set, so an unset flag reads as the last page.
 */
package info.quanovan.funemo.core.model.entity;

import java.util.List;

public class PageResult<T> {
    private List<T> results;
    private boolean hasMore = false;

    public List<T> getResults() {
        return results;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setResults(List<T> results) {
        this.results = results;
    }
}
