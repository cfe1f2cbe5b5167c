/*
 * View contract that adds no members to the base IView interface.
 */
package info.quanovan.funemo.mvp.contract;

public interface SettingsView extends com.jess.arms.mvp.IView {
}
