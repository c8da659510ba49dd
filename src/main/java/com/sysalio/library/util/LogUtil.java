/*
 * Sends each log message to an AndroidLogger and to every non-null Logger in the static loggers
 * map, picking the Logger method from the android.util.Log priority. Calls that pass an object use
 * the object's simple class name as the tag.
 */
package com.sysalio.library.util;

import android.util.Log;

import com.sysalio.library.util.log.AndroidLogger;
import com.sysalio.library.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class LogUtil {
	
	private static HashMap<String, Logger> loggers = new HashMap<String, Logger>();
	private static final Logger defaultLogger = new AndroidLogger();
	
	private static void logObject(int priority, Object object, String message) {
		// The tag is the last dotted part of the runtime class name, e.g.
		// com.sysalio.library.util.LogUtil gives LogUtil. A null object throws
		// NullPointerException.
		String[] parts = object.getClass().getName().split("\\.");
		String tag = parts[parts.length - 1];
		logMessage(priority, tag, message);
	}
	private static void logMessage(int priority, String tag, String message) {		
		dispatchLog(defaultLogger, priority, tag, message);
		
		for (Map.Entry<String, Logger> entry : loggers.entrySet()) {			
			Logger logger = entry.getValue();
			if(logger!=null){				
				dispatchLog(logger, priority, tag, message);
			}
		}
	}
	
	// priority: 2 verbose, 3 debug, 4 info, 5 warn, 6 error
	private static void dispatchLog(Logger logger, int priority, String tag, String message) {		
		// Priorities outside these five, such as Log.ASSERT, are dropped without output.
		switch(priority) {
			case Log.INFO:
				logger.info(tag, message);
				break;
			case Log.DEBUG:
				logger.debug(tag, message);
				break;
			case Log.ERROR:
				logger.error(tag, message);
				break;
			case Log.WARN:
				logger.warn(tag, message);
				break;
			case Log.VERBOSE:
				logger.verbose(tag, message);
				break;
		}
	}
	public static void error(Object object, String message) {
		logObject(Log.ERROR, object, message);
	}
	public static void info(String key, String message) {
		logMessage(Log.INFO, key, message);
	}	
	public static void infoObject(Object object, String message) {
		logObject(Log.INFO, object, message);
	}
}
