/*
 * A retrofit Callback under a project name; it adds no methods.
 */
package com.tencent.klevin.net.http;

import retrofit2.Callback;

public interface ResponseCallback<T> extends Callback<T> {
}
