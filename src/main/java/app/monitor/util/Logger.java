package app.monitor.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;

/**
 * Process-wide file and console logger. Callers use the static methods, which all act on the
 * single instance.
 */
public class Logger {
	private static Logger instance = new Logger();
	static {
		// With the field defaults logToFile is false, so this call takes the else branch and file
		// logging stays off.
		instance.init();
	}


	public boolean logToConsole = false;
	public boolean logToFile = false;
	public boolean clearOldLog = false;

	private String logFileName = "RAMMonitor.html";
	private File logFile = null;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	// level 0 - all, level 2 - debug, level 3 - warn, level 4 - error
	private int level = 0;

	public void init() {
		// if SD card is mounted and logging to file is enabled, log all following entries.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && this.logToFile) {
			logFile = new File(Environment.getExternalStorageDirectory(), logFileName);

			// If Clear Old Log is true, delete old log (if It exists)
			if (clearOldLog && logFile.exists()) {
				boolean status = logFile.delete();
				System.out.println("Deletion status of old log file = " + status);
			} else {
				writeToFile("----------------------------New Launch of Application", "-----------------------------------------------");
			}

			// create new empty file, only if it does not exist
			if (logFile != null && !logFile.exists()) {
				try {
					logFile.createNewFile();
				} catch (IOException e) {
					System.out.println("Logger.init() : Problem in creating new file on sd card");
					e.printStackTrace();
					this.logToFile = false;
				}
			} else if (logFile != null && logFile.length() >= (1024 * 1024)) {
				// If old log exceeds 1 MB, create a backup and clear the old file
				boolean isRotated = rotateLogFile();
				if (!isRotated) {
					System.out.println("Logger.static{} : Problem with backup log file");
					this.logToFile = false;
				}
			}
		} else {
			System.out.println("Logger : init() :: File log is disabled or SD Card is not mounted");
			this.logToFile = false;
		}
	}

	/**
	 * Opens, appends and closes the file for every entry, checking the size first. Any failure
	 * turns file logging off for the rest of the run. Lines end in "</br>" because the log is kept
	 * as HTML.
	 */
	private synchronized void writeToFile(String initials, String msg) {
		String timeStr = dateFormat.format(System.currentTimeMillis());
		long threadId = Thread.currentThread().getId();
		try {
			String stringToWrite = "[" + timeStr + "] [" + threadId + "] " + " " + initials + "." + msg + "</br>";

			// If log size exceeds 1 MB, create a backup and clear old file
			if (logFile.length() >= (1024 * 1024)) {
				boolean isRotated = rotateLogFile();

				if (!isRotated) {
					this.logToFile = false;
					return;
				}
			}

			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true)));
			out.append(stringToWrite);
			out.newLine();
			out.flush();
			out.close();
		} catch (Exception e) {
			System.out.println("saveLogOnSdCard(): Problem in writing to File on SD Card");
			e.printStackTrace();
			this.logToFile = false;
		}
	}

	/**
	 * Keeps at most one backup. The previous backup is deleted so the rename target is free, then
	 * a fresh empty log takes the original name.
	 */
	private synchronized boolean rotateLogFile() {
		boolean isRotated = false;

		try {
			String backupFileName = this.logFileName + ".backup";
			File backupFile = new File(Environment.getExternalStorageDirectory(), backupFileName);
			if (backupFile.exists()) {
				backupFile.delete();
			}

			logFile.renameTo(backupFile); // rename the log file, and create a new empty file

			logFile = new File(Environment.getExternalStorageDirectory(), this.logFileName);
			logFile.createNewFile();
			isRotated = true;
		} catch (IOException e) {
			e.printStackTrace();
			this.logToFile = false;
		}

		return isRotated;
	}


	public static synchronized void debug(String tag, String msg) {
		// A call passes only when level equals its own level or 0. So level 3 enables warn alone,
		// not warn and error.
		if (instance.level != 2 && instance.level != 0) // if log level is other than debug or all
		{
			return;
		}
		if (instance.logToConsole) {
			Log.d(tag, msg);
		}
		if (instance.logToFile) {
			instance.writeToFile(" [DEBUG] " + tag, msg);
		}
	}

	public static synchronized void warn(String tag, String msg) {
		if (instance.level != 3 && instance.level != 0) // if log level is other than warn or all
		{
			return;
		}
		if (instance.logToConsole) {
			Log.w(tag, msg);
		}
		if (instance.logToFile) {
			instance.writeToFile(" [WARN] " + tag, msg);
		}
	}

	public static synchronized void error(String tag, String msg) {
		if (instance.level != 4 && instance.level != 0) // if log level is other than error or all
		{
			return;
		}
		if (instance.logToConsole) {
			Log.e(tag, msg);
		}
		if (instance.logToFile) {
			instance.writeToFile(" [ERROR] " + tag, msg);
		}
	}

	public static Logger getInstance() {
		return instance;
	}
}
