// Stand-in for MVPArms (com.jess.arms): a presenter that is told when its view goes away.
package com.jess.arms.mvp;

public interface IPresenter {

    void onDestroy();
}
