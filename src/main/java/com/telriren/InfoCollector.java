/*
 * Process-wide singleton that starts device-info collection. init creates a new RiskInfoCollector
 * and ReportRecorder, then builds fourteen TaskReporter sources that share that recorder. It wraps
 * each source in a CallbackRunnable and queues it on a single-thread executor, so the sources run
 * one at a time in list order. The static block decodes a string and discards it.
 */
package com.telriren;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final public class InfoCollector {
	public final ThreadPoolExecutor executor;
	public long lastRunTime;
	public RiskInfoCollector riskInfoCollector;
	static {
		try {
			String hex = "671f06040b12";
			char[] chars = hex.toCharArray();
			int decodedLen = chars.length / 2;
			byte[] bytes = new byte[decodedLen];
			for (int i = 0; i < decodedLen; i++) {
				int high = "0123456789abcdef".indexOf(chars[2*i]);
				int low = "0123456789abcdef".indexOf(chars[2*i+1]);
				int value = (high << 4) | low;
				bytes[i] = (byte) value;
			}
			byte seed = (byte) 0x01;
			bytes[0] = (byte) (bytes[0] ^ 0x30);
			for (int i = 1; i < decodedLen; i++) {
				bytes[i] = (byte) (bytes[i] ^ bytes[i-1] ^ seed);
			}
			new String(bytes, 0, decodedLen, "UTF-8");
		} catch (Exception ignored) {
		}
	}
	/**
	 * volatile is needed for the double-checked locking in getInstance, so other threads never see
	 * a partly constructed instance.
	 */
	public static volatile InfoCollector instance = null;
	public InfoCollector() {
		// One core thread, one maximum thread and an unbounded queue: tasks run strictly in
		// sequence, and a full queue never causes a rejection.
		executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	}
	public static InfoCollector getInstance() {
		if (instance == null) {
			synchronized (InfoCollector.class) {
				if (instance == null) {
					instance = new InfoCollector();
				}
			}
		}
		return instance;
	}
	/**
	 * Each call replaces riskInfoCollector and queues another full round, so calling init twice
	 * runs every source twice.
	 */
	public final void init(Context context) {
		this.riskInfoCollector = new RiskInfoCollector();
		ReportRecorder reportRecorder = new ReportRecorder(this);
		TaskReporter[] infoCollector = {
				new ReflectiveInfoSource(context, reportRecorder),
				new ServiceClient(context, reportRecorder),
				new PropertyInfoSource(context, reportRecorder),
				new AppConstants(context, reportRecorder),
				new SensorInfoSource(context, reportRecorder),
				new BinderServiceConnector(context, reportRecorder),
				new NetworkInfoSource(context, reportRecorder),
				new ProcessInfoSource(context, reportRecorder),
				new PackageInfoSource(context, reportRecorder),
				new ProviderChecker(context, reportRecorder),
				new RemoteServiceConnector(context, reportRecorder),
				new KeyguardChecker(context, reportRecorder),
				new SourceInfoTask13(context, reportRecorder),
				new ServiceBridge(context, reportRecorder),
				};

		// Any exception while submitting is swallowed; sources already queued still run, and the
		// rest of the list is skipped.
		try {
			final int count = infoCollector.length;

			for (int i = 0; i < count; ++i) {
				final CallbackRunnable infoSourceRunner = new CallbackRunnable(this, infoCollector[i]);
				// The returned Future is discarded, so an exception thrown inside a task is held
				// by that Future and never surfaces here.
				executor.submit(infoSourceRunner);
			}

		} catch (Exception e) {
		}
	}
}
