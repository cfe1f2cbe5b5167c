package info.quanovan.funemo.core.ui.view.floatUtil;

/**
 * Told when the floating window may be shown.
 */
public interface ShowListener {
    /**
     * Always runs from a main-thread queue, either a view's or the main looper's.
     */
    void onShow();
}
