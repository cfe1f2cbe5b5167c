/*
 * When its check button becomes checked, it builds an ImageData pointing at
 * DonateActivity.DONATE_IMAGE and shows it in a PreviewImageFragment dialog over the held
 * DonateActivity.
 */
package info.quanovan.funemo.core.ui.activity;

import android.widget.CompoundButton;

import info.quanovan.funemo.core.model.entity.ImageData;
import info.quanovan.funemo.core.ui.fragment.PreviewImageFragment;

class DonateImageListener implements CompoundButton.OnCheckedChangeListener {

    final DonateActivity donateActivity;

    DonateImageListener(DonateActivity donateActivity) {
        this.donateActivity = donateActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking does nothing, so the preview opens only on the change to checked.
        if (isChecked){
            ImageData data = new ImageData();
            data.setUrl(DonateActivity.DONATE_IMAGE);
            PreviewImageFragment.newInstance(data).showDialog(donateActivity);
        }
    }
}
