/*
 * Observer told the network type on connect and notified on disconnect.
 */
package com.sysalio.library.util.netstate;

/**
 * 网络操作相关的观察者.监听网络的变化
 * 
 */
public interface TANetChangeObserver {
    public void onConnect(NetworkType type);

    public void onDisConnect();
}
