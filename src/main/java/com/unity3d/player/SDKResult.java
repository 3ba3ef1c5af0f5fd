package com.unity3d.player;

/**
 * Unity receives the ordinal of a video result, so the declaration order is part of the protocol:
 * 0 Error, 1 Succeed, 2 Cancel.
 */
public enum SDKResult {
    Error,
    Succeed,
    Cancel
}
