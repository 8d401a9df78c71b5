/*
 * Repeats one network request on a fixed period while started, with startFlag keeping repeated
 * start calls from scheduling a second chain.
 */
package com.pelvolix.mlds.business.course.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.pelvolix.mlds.component.http.RequestTask;

public class CourseIntervelController {
    private Activity mContext;
    private boolean startFlag = false;
    /**
     * 2 * 60 * 1000 = 120000 ms, which is also the delay before the first request after
     * startBusiness.
     */
    private long timePeroid = 2 * 60 * 1000;
    /**
     * Bound to the constructing thread's Looper, so the controller must be built on a thread that
     * has one. The callback returns false and the Handler is not subclassed, so messages sent to
     * it lead to no action.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
    private Runnable intervelRequest = new Runnable() {
        @Override
        public void run() {
            String url = "http://learning.example/app/netMonitor.json ";
            RequestTask.sourceTask(url, null, handler);
            // Removing before posting again keeps at most one pending run of this runnable on the
            // handler.
            handler.removeCallbacks(intervelRequest);
            handler.postDelayed(intervelRequest, timePeroid);
        }
    };

    public CourseIntervelController(Activity mContext) {
        this.mContext = mContext;
    }

    //开始监控网络状态
    public void startBusiness() {
        if (startFlag)
            return;
        startFlag = true;
        handler.postDelayed(intervelRequest, timePeroid);
    }

    //停止监控网络状态
    public void clearBusiness() {
        startFlag = false;
        handler.removeCallbacks(intervelRequest);
    }
}
