package info.quanovan.funemo.mvp.contract;

/**
 * View contract for the settings screen; it adds no methods.
 */
public interface SettingsView extends com.jess.arms.mvp.u91cu94bu930u938u947u915_2 {
}
