/*
 * Payment result type with a single constant, Succeed.
 */
package com.unity3d.player;

public enum PayResult {
    Succeed
}
