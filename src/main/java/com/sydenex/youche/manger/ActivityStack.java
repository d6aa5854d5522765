/*
 * Tracks open activities in two ways. A stack in creation order is used to find the top activity
 * and to finish everything. A separate list holds the activities between resume and stop, newest
 * first, and is used for counting.
 */
package com.sydenex.youche.manger;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityStack {
	// Activity栈
	private static Stack stack;
	private static ActivityStack instance;
	
	private List activityList = new ArrayList();
	//每次调用都新建实例和Activity栈
	public static ActivityStack getInstance() {
		// Each call replaces the shared static stack with an empty one; ApplicationController
		// caches the first result, so on that path this runs once.
		instance = new ActivityStack();
		stack = new Stack();
		return instance;
	}
	
	//结束指定Activity并将其移出栈
		public void finishActivity(Activity activity) {
			activity.finish();
			stack.remove(activity);	
		}

		//将已销毁的Activity移出栈
		public void popActivity(Activity activity) {
			stack.remove(activity);
		}
		
		//获得当前栈顶Activity
		public Activity getTopActivity() {
			return stack.empty()? null:(Activity)stack.lastElement();
		}

		//将当前Activity推入栈中
		public void pushActivity(Activity activity) {
			stack.add(activity);
		}

		//退出栈中所有Activity
		public void finishAll() {
			boolean finish = false;
		    // The loop ends because finishActivity removes each top activity from the stack, so
		    // the stack shrinks until it is empty.
		    while(finish == false)
		    {
		    	Activity topActivity = getTopActivity();
				if(topActivity != null)
				{
					finishActivity(topActivity);
				}
				else
				{
					finish = true;
				}
		    }
		}
		
		/**
		 * 
		 * @param activity 添加一个Activity
		 * 
		 */
		public void addActivity(Activity activity){
			// Inserting at index 0 keeps the most recently resumed activity first, and the
			// contains check skips duplicates.
			if(!activityList.contains(activity))
				activityList.add(0, activity);
		}
		
		/**
		 * 
		 * @return 返回Activity数量
		 */
		public int getActivityCount(){
			return activityList == null?0:activityList.size();
		}
		
		/**
		 * 
		 * @param activity 在集合中移除 activity
		 * 
		 */
		public void removeActivity(Activity activity){
			activityList.remove(activity);
		}
}
