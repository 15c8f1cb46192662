/*
 * Local binder returned by DataService.onBind, giving bound clients direct access to the service.
 */
package com.evvatro.android.service;

import android.os.Binder;

public class ServiceBinder extends Binder {
    final DataService service;

    public ServiceBinder(DataService dataService) {
        service = dataService;
    }

    public DataService getService() {
        return service;
    }
}
