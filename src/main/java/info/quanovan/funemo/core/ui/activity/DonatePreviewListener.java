/*
 * Whenever its check button becomes checked, it opens a PreviewImageFragment dialog over the held
 * DonateActivity showing the bundled pay_remark_tip drawable.
 */
package info.quanovan.funemo.core.ui.activity;

import android.widget.CompoundButton;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.entity.ImageData;
import info.quanovan.funemo.core.ui.fragment.PreviewImageFragment;

class DonatePreviewListener implements CompoundButton.OnCheckedChangeListener {

    final DonateActivity donateActivity;

    DonatePreviewListener(DonateActivity donateActivity) {
        this.donateActivity = donateActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            ImageData data = new ImageData();
            // setUrl is given a drawable resource id here; unchecking shows nothing at all.
            data.setUrl(R.drawable.pay_remark_tip);
            PreviewImageFragment.newInstance(data).showDialog(donateActivity);
        }
    }
}
