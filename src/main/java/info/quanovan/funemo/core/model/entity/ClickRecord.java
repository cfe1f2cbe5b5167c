/*
 * Pairs a date with a single clickIds string. This class never splits that string into separate
 * ids.
 */
package info.quanovan.funemo.core.model.entity;

public class ClickRecord {
    private String date;
    private String clickIds;

    public ClickRecord(String date, String clickIds) {
        this.date = date;
        this.clickIds = clickIds;
    }

    public String getClickIds() {
        return clickIds;
    }

    public String getDate() {
        return date;
    }

    public void setClickIds(String clickIds) {
        this.clickIds = clickIds;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The no-argument form leaves both fields null.
     */
    public ClickRecord() {
    }
}
