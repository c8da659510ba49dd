/*
 * Shows the crash toast on its own thread. Looper.prepare gives the thread the message queue Toast
 * needs, and loop() keeps the thread alive.
 */
package com.sysalio.library.crash;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread {
	final CrashHandler crashHandler;
	CrashToastThread(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}
	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(crashHandler.context, "程序崩溃，请看相关日志", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
