/*
 * Wraps one Boolean flag that starts false. The setter also accepts null.
 */
package info.quanovan.funemo.core.model.entity;

public class CollectState {
    private Boolean collect = false;

    public Boolean getCollect() {
        return collect;
    }

    public void setCollect(Boolean collect) {
        this.collect = collect;
    }
}
