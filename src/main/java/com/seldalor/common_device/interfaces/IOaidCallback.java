/*
 * DeviceInfo.init uses it to store the answer as "oaid".
 */
package com.seldalor.common_device.interfaces;

public interface IOaidCallback {
    /**
     * The OAID, or "" when there is none.
     */
    void onOaidCallback(String oaid);
}
