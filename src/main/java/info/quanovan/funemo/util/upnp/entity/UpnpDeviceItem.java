package info.quanovan.funemo.util.upnp.entity;

import org.fourthline.cling.model.meta.Device;

/**
 * One renderer in the casting device list.
 */
public class UpnpDeviceItem {
    /**
     * The Cling device this row stands for; set only in the constructor.
     */
    private Device device;

    public UpnpDeviceItem(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }
}
