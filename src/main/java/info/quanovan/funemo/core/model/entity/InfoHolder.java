/*
 * Wraps a single info string behind a getter and a setter.
 */
package info.quanovan.funemo.core.model.entity;

public class InfoHolder {
    private String info;
    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
