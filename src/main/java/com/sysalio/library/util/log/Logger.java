/*
 * Five level methods each take a tag and a message; implementations decide where output goes.
 */
package com.sysalio.library.util.log;

/**
 * 日志记录接口
 */
public  interface Logger {

    void verbose(String tag, String message);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);
}
