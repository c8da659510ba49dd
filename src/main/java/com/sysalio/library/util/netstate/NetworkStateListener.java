/*
 * Callback contract: a refresh hook plus a notification carrying the newly detected NetworkType.
 */
package com.sysalio.library.util.netstate;

public interface NetworkStateListener {
	public void refresh();
	public void onNetworkTypeChanged(NetworkType currentNetType);
}
