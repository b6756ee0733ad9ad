/*
 * Callers fetch it by name from AssembleEnter and cast the returned Object.
 */
package com.seldalor.base_api.http;

/**
 * Request parameters as JSON text, registered with AssembleEnter as "http_assemble".
 */
public interface IHttpProvider {
    String getDeviceInfo();

    String getDebugInfo();

    String getPublicInfo();
}
