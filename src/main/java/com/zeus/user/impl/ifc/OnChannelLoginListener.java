package com.zeus.user.impl.ifc;

/**
 * A login channel's result listener. The pay channel only keeps it.
 */
public interface OnChannelLoginListener {
}
