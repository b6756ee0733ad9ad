/*
 * STAND-IN for the OAID library's result callback (the library is not served by our registries).
 * See DeviceID.
 */
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
