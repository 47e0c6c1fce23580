/*
 * Calls CommonDataLoaderService.reloadContactData with the held service when run. The task does no
 * threading of its own, so the thread that runs it decides where the reload happens.
 */
package tasks;

import com.elvalio.itelmobiledialer.service.CommonDataLoaderService;

public final class LoadCommonDataTask implements Runnable {
    public final CommonDataLoaderService service;

    public LoadCommonDataTask(CommonDataLoaderService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        CommonDataLoaderService.reloadContactData(this.service);
    }
}
