/*
 * Binds a context to DialerService and lets callers block until the connection arrives. bind
 * requests the binding; the connection callback publishes DialerService.instance and notifies the
 * lock; getService waits on that lock. bind must be called before getService, which returns null
 * while unbound.
 */
package com.elvalio.itelmobiledialer.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import logging.AppLogger;

public final class ServiceBinder {
    private Context context;

    /**
     * Declared volatile so the waiting thread sees the value written by the connection callback.
     */
    private volatile DialerService service = null;
    private volatile boolean bound = false;
    private Object lock = new Object();

    public ServiceBinder(Context context){
        this.context = context;
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The service comes from the static instance, not from the binder argument.
            service = DialerService.instance;
            AppLogger.debug("Service connected");
            synchronized (lock){
                try {
                    // notify wakes only one waiter; any other waiter sees the non-null service
                    // when its one-second wait ends.
                    lock.notify();
                    AppLogger.debug("Releasing Service Lock");
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLogger.debug("Service disconnected");
            service = null;
            // After a disconnect, bind must be called again, since bound is now false.
            bound = false;
        }
    };

    public void bind(){
        if(!bound) {
            AppLogger.debug("Requested for binding service");
            Intent i = new Intent(context, DialerService.class);
            context.bindService(i, connection, Context.BIND_AUTO_CREATE);
            // Set as soon as binding is requested, before any connection, so getService will wait
            // for onServiceConnected rather than return null.
            bound = true;
            AppLogger.debug("Requested for binding service");
        }
    }

    public void unbind(){
        if (bound) {
            context.unbindService(connection);
            bound = false;
            AppLogger.debug("Service unbinded");
        }
    }

    public DialerService getService(){
        if (bound){
            AppLogger.debug("Get bounded service");
            int count = 0;
            // wait up to 20 seconds for the connection
            while (service == null) {
                AppLogger.debug("Service not yet connected");
                synchronized (lock) {
                    try {
                        lock.wait(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Twenty one-second waits give about 20 seconds; service is then returned as it
                // stands, which is null if the connection never arrived.
                if (++count == 20) {
                    return service;
                }
            }
            AppLogger.debug("Returning service object");
            return service;
        }
        return null;
    }
}
