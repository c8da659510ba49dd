/*
 * Logging contract with five tag-and-message methods, a priority-based println, and open and close
 * calls.
 */
package com.sysalio.library.util.log;

public interface ILogger {
	void v(String tag, String msg);
	void i(String tag, String msg);
	void d(String tag, String msg);
	void w(String tag, String msg);
	void e(String tag, String msg);
	void println(int priority, String tag, String msg);
	void open();
	void close();
}
