package info.quanovan.funemo.core.ad;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.u91cu94bu930u938u947u915u939u94b.u91cu94bu930u938u947u915u939u94b.u91cu94bu930u938u947u915u939u94b_2;

public class AdActivity extends BaseActivity {

    @Override
    public int पागल(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void कल्याण(@NonNull u91cu94bu930u938u947u915u939u94b_2 appComponent) {

    }

    @Override
    public void पसंद(@Nullable Bundle savedInstanceState) {
    }


}
