// Stand-in for com.baidu.location.LocationClientOption (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: the settings are kept; only isNeedAddress changes what a fix carries.
package com.baidu.location;

public final class LocationClientOption {

    String coorType = "gcj02";
    boolean openGps;
    boolean ignoreKillProcess = true;
    boolean isNeedAddress;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
