/*
 * Pairs a numeric task id with an untyped parameter map for MainService.newTask.
 */
package com.dorridex.cpt.logic;

import java.util.Map;

/**
 * 交给MainService的任务：任务编号加参数表
 */
public class Task {

	private int taskID;
	private Map taskParam;

	public Task(int taskID, Map taskParam) {
		this.taskID = taskID;
		this.taskParam = taskParam;
	}

	public int getTaskID() {
		return taskID;
	}

	public Map getTaskParam() {
		return taskParam;
	}
}
