/*
 * Wraps the service's loadOperator in a Runnable so the load can be handed to Utils.execute.
 */
package com.elvalio.itelmobiledialer.service;

final class OperatorLoadTask implements Runnable {
    final DialerService service;

    OperatorLoadTask(DialerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.loadOperator();
    }
}
