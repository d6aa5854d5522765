/*
 * Adds one task_mark string to the inherited fields, with accessors that pass it through
 * unchanged.
 */
package com.sydenex.youche.network.databean;

public class BeanPutTaskStatus extends Bean {

	public String task_mark;

	public String getTask_mark() {
		return task_mark;
	}

	public void setTask_mark(String task_mark) {
		this.task_mark = task_mark;
	}

}
