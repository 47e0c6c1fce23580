/*
 * When run, hands a LoadCommonDataTask for the same service to Utils.execute. The reload therefore
 * runs wherever Utils.execute sends it, not inline in this run call.
 */
package tasks;

import com.elvalio.itelmobiledialer.service.CommonDataLoaderService;

import common.Utils;

public final class LoadDataTask implements Runnable {
    public final CommonDataLoaderService service;

    public LoadDataTask(CommonDataLoaderService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        Utils.execute(new LoadCommonDataTask(service));
    }
}
