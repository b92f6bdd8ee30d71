package com.telriren;

import java.util.concurrent.ThreadPoolExecutor;

public interface TaskReporter {
	String getTaskName();

	String getLabel();

	void execute(ThreadPoolExecutor executor);

	boolean isFinished();

	String getTaskId();
}
