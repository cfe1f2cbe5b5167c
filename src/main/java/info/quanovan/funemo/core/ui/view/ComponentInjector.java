package info.quanovan.funemo.core.ui.view;

import info.quanovan.funemo.core.ui.activity.web.AgentWebActivity;

/**
 * Member injection for screens built without a Dagger component.
 */
public class ComponentInjector {

    /**
     * AgentWebActivity has no injected members; its views come from its ViewBinding.
     */
    public static void inject(AgentWebActivity activity) {
    }
}
