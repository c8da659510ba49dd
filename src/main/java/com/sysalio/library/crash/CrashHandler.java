/*
 * Handles uncaught exceptions by logging each one through log4j to a timestamped file and showing
 * a toast for two seconds. It then passes the crash to the handler that was the default when the
 * singleton was built, or kills the process. The first getInstance call sets the context, sets up
 * logging and deletes old files from the log directory.
 */
package com.sysalio.library.crash;

import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;

import com.sysalio.library.util.date.DateUtil;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.util.Date;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	Context context;
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private static String logDir;
	private static final Logger logger = Logger.getLogger(CrashHandler.class);
	/** 
	 * 保证只有一个CrashHandler实例 
	 */
	private CrashHandler(Context context){
		init(context);
	}
	/** 
	 * 获取CrashHandler实例 ,单例模式 
	 */
	public static CrashHandler getInstance(Context context){
		// Only the first call's context is used, and later contexts are ignored.
		if(instance == null){
			instance = new CrashHandler(context);
		}
		return instance;
	}
	private void initLogger(){
		LogConfigurator conf = new LogConfigurator();
		String timestamp=String.valueOf(System.currentTimeMillis());		
		// Without mounted external storage, the log goes in a sysalioLog directory at the
		// filesystem root instead.
		if (Environment.getExternalStorageState().equals(
			    Environment.MEDIA_MOUNTED)) {   //判断sd卡是否存在 		
			conf.setFileName(Environment.getExternalStorageDirectory()+File.separator+"sysalioLogPhone"+File.separator+timestamp+".log");
		} else {   
			conf.setFileName(File.separator+"sysalioLog"+File.separator+timestamp+".log");
		}
		String logPath=conf.getFileName();
		// Directory part of the path, e.g. .../sysalioLogPhone/123.log gives .../sysalioLogPhone.
		logDir=logPath.substring(0, logPath.lastIndexOf("/"));
		conf.setRootLevel(Level.INFO);
		deleteOldFiles(new File(logDir));//delete old log files
		conf.setLevel("org.apache", Level.INFO);
		conf.setFilePattern("%d - %p[%c] - %m%n");
		conf.setLogCatPattern("%m%n");
		conf.configure();
	}
	/**
	 * 递归删除超过一天的文件
	 * @param files 待删除的文件
	 */
	private static void deleteOldFiles(File files) {
		// Only a file is aged by its last-modified time; a directory's files are each examined.
		Date createDate=new Date(files.lastModified());
		// A file is deleted only when DateUtil.daysBetween counts more than one day between now
		// and its last-modified time. Directories are always descended into, whatever their own
		// age.
		boolean result=DateUtil.daysBetween(new Date().getTime(), createDate.getTime()) > 1;
		if(result==false&&files.isFile())return;
		if (files.exists()) {
			if (files.isFile()) { // 判断是否是文件
				files.delete(); // 删除文件
			} else if (files.isDirectory()) { // 否则如果它是一个目录
				File[] _files = files.listFiles(); // 目录下所有的文件
				for (int i = 0; i < _files.length; i++) { // 遍历目录下所有的文件
					deleteOldFiles(_files[i]); // 把每个文件用这个方法进行迭代
				}
			}
		}
	}  
	/** 
	 * 自定义错误处理，弹出Toast提示
	 */  
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return true;
		}
		//使用Toast提示程序崩溃
		new CrashToastThread(this).start();
		// Blocks the crashing thread for two seconds so the toast thread can show its message
		// before the process ends.
		SystemClock.sleep(2000); // 这里就是为了正常弹出Toast  
		return false;
	}   
	private void init(Context context) {
		this.context=context;
		// Read in the constructor, before this instance can be the default, so delegation goes to
		// the earlier handler.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		initLogger();
	}
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		logger.error(thread.getName(), ex);
		// A null throwable makes handleException return true, which skips the default handler and
		// kills the process.
		if (!handleException(ex) && defaultHandler != null) {
			//如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			Process.killProcess(Process.myPid());
			System.exit(10);
        }
	}
}
