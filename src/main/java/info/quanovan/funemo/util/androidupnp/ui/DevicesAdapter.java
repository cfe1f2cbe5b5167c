/*
 * Binds a list of UPnP device items to rows of the dmr_item layout, showing each device's name and
 * a marker on the one selected row. The selection is held only in this adapter: setSelected stores
 * it and redraws every row, and convert compares each row's item against it.
 */
package info.quanovan.funemo.util.androidupnp.ui;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import info.quanovan.funemo.R;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.upnp.entity.UpnpDeviceItem;

import java.util.List;

import org.fourthline.cling.model.meta.Device;

public class DevicesAdapter extends BaseQuickAdapter<UpnpDeviceItem, BaseViewHolder> {

    private UpnpDeviceItem selectedDevice = null;

    public DevicesAdapter(@Nullable List<UpnpDeviceItem> data) {
        super(R.layout.dmr_item, data);
    }

    /**
     * Uses the friendly name from the device details, and falls back to the device's display
     * string when the details are null or the name is empty.
     */
    private String getDisplayName(Device device) {
        if(device.getDetails()!=null && StringUtils.isNotEmpty(device.getDetails().getFriendlyName())) {
            return device.getDetails().getFriendlyName();
        }
        return device.getDisplayString();
    }

    public void setSelected(UpnpDeviceItem device){
        selectedDevice = device;
        // Rebinds every row, so the row that was marked before also hides its marker.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, UpnpDeviceItem item) {
        ((TextView)helper.getView(R.id.dmr_name)).setText(getDisplayName(item.getDevice()));
        // Uses reference comparison, so a distinct but equal item is not marked.
        helper.setVisible(R.id.dmr_selected, selectedDevice==item);
    }

    public UpnpDeviceItem getSelected() {
        return selectedDevice;
    }
}
