/*
 * Enumerates the selectable platform kinds, one of which is YunbuPi.
 */
package com.unity3d.player;

enum PlatformType {
    No,
    Empty,
    QXPLAY,
    YunbuPi
}
