/*
 * Module that holds the ActivityView given at construction and provides that view, a LoadingDialog
 * built on its activity, and the login model.
 */
package info.quanovan.funemo.di.module;

import info.quanovan.funemo.core.model.LoginModel;
import info.quanovan.funemo.core.ui.view.LoadingDialog;
import info.quanovan.funemo.mvp.contract.ActivityView;
import info.quanovan.funemo.mvp.contract.LoginModel2;

public class LoginModule {

    private ActivityView view;

    public LoginModule(ActivityView view) {
        this.view = view;
    }

    ActivityView provideView() {
        return view;
    }


    /**
     * view.getActivity() is called each time, so the view must be non-null then; every call
     * creates a new dialog.
     */
    LoadingDialog provideLoadingDialog(){
        return new LoadingDialog(view.getActivity());
    }

    /**
     * Passes the LoginModel through unchanged as a LoginModel2.
     */
    LoginModel2 provideModel(LoginModel model){
        return model;
    }
}
