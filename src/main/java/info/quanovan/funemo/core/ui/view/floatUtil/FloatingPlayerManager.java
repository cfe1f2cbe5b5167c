package info.quanovan.funemo.core.ui.view.floatUtil;

/**
 * The player shown in the floating window.
 */
public class FloatingPlayerManager {

    /**
     * The FloatingPlayer of the open floating window, or null when none is open.
     */
    public static FloatingPlayer getPlayer() {
        FloatWindow window = FloatWindowManager.getInstance().getWindow();
        // instanceof is false for a null content view, so that case also returns null.
        if (window != null && window.getContentView() instanceof FloatingPlayer) {
            return (FloatingPlayer) window.getContentView();
        }
        return null;
    }
}
