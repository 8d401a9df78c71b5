/*
 * Wires a MainActivity to three broadcast receivers, for connectivity changes, a message action
 * and an image-update action. registerRecevier registers all three on the activity and
 * unRegisterRecevier removes all three, so the two must be called in that order. Connectivity
 * callbacks go first to the activity, then to each child view it returns. The message receiver
 * calls refreshMenu(false) and the image receiver calls updateImage.
 */
package com.pelvolix.mlds.business.main.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.component.receiver.NetWorkReceiver;
import com.pelvolix.mlds.component.receiver.NetWorkReceiverImpl;

public class MainActivityRecevierImpl {

	private MainActivity main;
	/**
	 * The three receiver fields are created when this object is constructed, and all of them call
	 * back into this activity.
	 */
	public MainActivityRecevierImpl(MainActivity main){
		this.main = main;
	}
	
	public void registerRecevier(){
		setNetworkReceiver();
		setMessageRecevier();
		setIMageRecevier();
	}
	
	/**
	 * Android throws IllegalArgumentException when unregistering a receiver that is not
	 * registered, so this must follow a single registerRecevier call.
	 */
	public void unRegisterRecevier(){
		main.unregisterReceiver(networkReceiver);
		main.unregisterReceiver(MsgReceiver);
		main.unregisterReceiver(ImgReceiver);
	}
	 /**
     * NetWorkReceiver
     */
    private NetWorkReceiver networkReceiver = new NetWorkReceiver() {
        @Override
        public void netWorkConnected() {
            // An exception from the activity or any child view is printed and swallowed, which
            // also skips the child views not yet notified.
            try {
                main.netWorkConnected();
                for (NetWorkReceiverImpl view : main.getChildViewNetWorks()) {
                    view.netWorkConnected();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void netWorkDisConnected() {
            // Same order and exception handling as the connected case.
            try {
                main.netWorkDisConnected();
                for (NetWorkReceiverImpl view : main.getChildViewNetWorks()) {
                    view.netWorkDisConnected();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    /**
     * 注册网络receiver
     */
    private void setNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        main.registerReceiver(networkReceiver, filter);
    }
    
    /**
     * 添加广播接收消息.
     */
    private void setMessageRecevier() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelvolix.mlds.business.action.message");
        main.registerReceiver(MsgReceiver, filter);
    }

    private void setIMageRecevier() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelvolix.mlds.business.action.update.image");
        main.registerReceiver(ImgReceiver, filter);
    }
    
    private BroadcastReceiver MsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Locks on the receiver instance itself, so overlapping deliveries to this receiver
            // run one at a time.
            synchronized (this) {
                if (intent.getAction().equals("com.pelvolix.mlds.business.action.message")) {
                	// Registered only for this action, so every delivered intent reaches
                	// refreshMenu with false.
                	main.refreshMenu(false);
                }
            }
        }
    };

	 private BroadcastReceiver ImgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (this) {
                if (intent.getAction().equals("com.pelvolix.mlds.business.action.update.image")) {
                	// Registered only for this action, so each update-image broadcast calls
                	// updateImage once.
                	main.updateImage();
                }
            }
        }
    };
}
