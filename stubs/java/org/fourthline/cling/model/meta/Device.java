// Stand-in for Cling (org.fourthline.cling): a UPnP device as the device list shows it. Nothing searches the network here, so no device is ever found.
package org.fourthline.cling.model.meta;

public class Device {

    private final DeviceDetails details;
    private final String displayString;

    public Device(DeviceDetails details, String displayString) {
        this.details = details;
        this.displayString = displayString;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    public String getDisplayString() {
        return displayString;
    }
}
