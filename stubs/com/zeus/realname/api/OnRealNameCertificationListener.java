/*
 * Stand-in for the Zeus real-name check's result listener (the identity service is not here).
 */
package com.zeus.realname.api;

public interface OnRealNameCertificationListener {

    void onCertificationSuccess(int age);

    void onCertificationFailed(int errorCode);
}
