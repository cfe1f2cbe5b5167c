/*
 * Contract for floating windows: expose the window, show it, dismiss it.
 */
package info.quanovan.funemo.core.ui.view.floatUtil;

public abstract class FloatWindowBase{

    public abstract FloatWindow getWindow();

    public abstract void show();

    abstract void dismiss();
}
