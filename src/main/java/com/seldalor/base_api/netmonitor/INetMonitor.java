/*
 * Fetched by name from AssembleEnter as an Object, then cast.
 */
package com.seldalor.base_api.netmonitor;

/**
 * Error log reporting, registered with AssembleEnter as "netmonitor_assemble".
 */
public interface INetMonitor {
    void reportElog(String tag, String type, String info);
}
