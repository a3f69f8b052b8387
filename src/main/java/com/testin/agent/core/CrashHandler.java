package com.testin.agent.core;

import android.content.Context;
import android.text.TextUtils;

import com.testin.agent.TestinUncaughtExceptionHandler;
import com.testin.agent.report.CrashReport;
import com.testin.agent.report.CrashStore;
import com.testin.agent.model.JsonParams;
import com.testin.agent.util.AppInfo2;
import com.testin.agent.util.DeviceInfo2;
import com.testin.agent.util.NetUtil;
import com.testin.agent.util.ReportHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 异常信息处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * 是否已收集并且发送过异常信息 true - 已经收集并发送过 false - 未收集发送过
	 */
	volatile boolean reported = false;

	/**
	 * 实例对象
	 */
	private static CrashHandler instance;

	/**
	 * 系统缺省异常处理器
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * 用户实现异常处理器
	 */
	public static TestinUncaughtExceptionHandler userHandler;

	/**
	 * 是否停止抛异常以供上层处理 true-是 false-否
	 */
	boolean stopped = false;
	/**
	 * 上下文对象
	 */
	Context context;

	/**
	 * 构造函数<br>
	 * Constructor
	 */
	private CrashHandler(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * 获取当前对象的实例对象<br>
	 * Get the instanse of this class
	 */
	public static CrashHandler getInstance(Context context) {
		// Not synchronized: the context from the first call is kept and later contexts are
		// ignored.
		if (instance == null) {
			instance = new CrashHandler(context);
		}
		return instance;
	}

	/**
	 * Lets the sender threads hand a report to the private sender.
	 */
	static void dispatchReport(CrashHandler handler, CrashReport report) {
		// Runs on the sender threads; only a reportSync send sets reported, which reportSync
		// waits on and uncaughtException reads.
		handler.sendReport(report, !(Thread.currentThread() instanceof AsyncSendThread));
	}

	/**
	 * 发送报告信息<br>
	 * send out the error report
	 */
	private void sendReport(CrashReport report, boolean sync) {
		JsonParams params = new JsonParams();
		CrashStore crashStore = new CrashStore(context);
		JsonParams lastJsonParams = crashStore.getStoredParams();
		// Sends only with a network and either Wi-Fi or the Wi-Fi-only setting off; otherwise the
		// report is saved locally.
		if (NetUtil.isNetworkAvailable(context)
				&& (DeviceInfo2.isWifiConnected() || !SdkConfig.config.isReportOnlyWifi())) {
			// Only types 10 and 11 fill params; other types send an empty params entry.
			switch (report.getType()) {
			case 10:
				params.setType("submit");
				params.setData(ReportHelper.buildSubmitData(report));
				break;
			case 11:
				params.setType("exception");
				params.setData(ReportHelper.buildExceptionData(report));
				break;
			}

			JSONArray jsonArray = new JSONArray();
			jsonArray.put(params.toJson());
			// A previously stored batch goes in the same request, so the server's result applies
			// to both.
			if (lastJsonParams != null) {
				jsonArray.put(lastJsonParams.toJson());
			}
			try {
				DeviceInfo2.setTimestamp(null);
				int timeout = AppInfo2.getTimeout(context);
				String result = HttpSender
						.post(NetUtil.buildUrl("/cpi/crash"),
								jsonArray.toString(), "submore",
								timeout);
				if (TextUtils.isEmpty(result)) {
					ReportHelper.saveReport(context,
							report);

					return;
				} else {
					JSONObject jResult = new JSONObject(result);
					int en = jResult.getInt("en");

					// en 0 means accepted and clears the stored batch; any other code saves this
					// report and marks the stored batch failed.
					switch (en) {
					case 0:
						if (lastJsonParams != null) {
							crashStore.onUploadSuccess(-1);
						}
						break;
					default:
						ReportHelper.saveReport(context,
								report);
						//run action when return some response code
						if(lastJsonParams != null){
							crashStore.onUploadFailure(-1);
						}
						break;
					}
				}
			} catch (Exception e) {
				ReportHelper.saveReport(context, report);
				CrashHandler.reportException(e);
			} finally {
				// Always set for a sync send, even on failure, so reportSync's wait loop ends.
				if (sync) {
					reported = true;
				}
			}
		} else {
			ReportHelper.saveReport(context, report);
			if (sync) {
				reported = true;
			}
		}
	}

	/**
	 * 异常错误报告工具<br>
	 * Util to report exceptions
	 */
	public static void reportException(Exception e) {
		// Failures here are swallowed so reporting an error cannot itself throw.
		try {
			if (DeviceInfo2.isWifiConnected()
					|| !SdkConfig.config.isReportOnlyWifi()) {
				JSONObject json = new JSONObject();
				json.put("et", DeviceInfo2.getStackTrace(e));
				String body = json.toString();
				if (NetUtil.isNetworkAvailable(SdkConfig.context)) {
					HttpSender.post(NetUtil.buildUrl("/cpi/crash"),
							body, "sdkcatch",
							30000);
				}
			}
		} catch (final Exception e2) {
			;
		}
	}

	/**
	 * 同步发送异常信息<br>
	 * Send out exception (synchronized)
	 */
	public void reportSync(int type, String info, String info2) {
		if (context == null) {
			reportException(new Exception("mContext is null"));
		} else {
			DeviceInfo2.setTimestamp(null);
			SendThread sender = new SendThread(this, type, info, info2);
			sender.start();

			// Polls every millisecond until the send thread sets reported or ends without it.
			while (!reported && sender.isAlive()) {
				try {
					Thread.sleep(1);
				} catch (Exception e2) {
					reportException(e2);
				}
			}
		}
	}

	/**
	 * 异步发送异常信息<br>
	 * Send out exception (asynchronized)
	 */
	public void reportAsync(int type, String info, String info2) {
		if (context != null && !stopped) {
			DeviceInfo2.setTimestamp(null);
			new AsyncSendThread(this, type, info, info2).start();
		}
	}
	/**
	 * 异常信息捕获处理<br>
	 * Exception handling
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// A crash after a sync (crash) report is already sent kills the process at once instead
		// of reporting again.
		if (reported) {
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			reportSync(11, DeviceInfo2.getStackTrace(ex), "");
		}

		// The user handler gets 2 s for the report to settle; otherwise the previous default
		// handler runs.
		if (userHandler != null) {
			try {
				Thread.sleep(2000);
			} catch (Exception e2) {
				reportException(e2);
			}
			userHandler.testinUncaughtException();
		} else if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

}
