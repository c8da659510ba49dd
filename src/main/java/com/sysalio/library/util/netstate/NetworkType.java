/*
 * Enumerates network connection kinds, including wifi and a no-network state.
 */
package com.sysalio.library.util.netstate;

public enum NetworkType {
	wifi, CMNET,CMWAP, noneNet;
}
