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
        CommonDataLoaderService service = this.service;
        int defaultValue = CommonDataLoaderService.DEFAULT_VALUE;
        service.getClass();
        Utils.execute(new LoadCommonDataTask(service));
    }
}
