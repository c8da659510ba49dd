/*
 * Holds one compile-time constant flag, DEBUG, fixed to true.
 */
package com.sysalio.library.util.log;

public class LoggerConfig {
	public static final boolean DEBUG = true;
}
