/*
 * ViewPager that catches IllegalArgumentException thrown while deciding whether to intercept a
 * touch, printing the stack trace and returning false.
 */
package com.sydenex.youche.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {  

    public HackyViewPager(Context context, AttributeSet attrs) {      
          super(context, attrs);    
       }  

    public HackyViewPager(Context context) {   
           super(context);   
      }    
    
    
    @Override   
       public boolean onInterceptTouchEvent(MotionEvent ev) {    
          // Returning false on failure leaves the event with the children instead of the pager
          // taking it.
          boolean result = false;
           try {
      	result = super.onInterceptTouchEvent(ev);   
             } catch (IllegalArgumentException e) {   
                 e.printStackTrace();   
             }   
          return result;  
       }

}
