/*
 * Tags the SDK part that wrote a DebugLogManager line.
 */
package com.zeus.core.impl.base;

public enum LogType {
    PAY_PLAT,
    ANALYTICS_PLAT
}
