/*
 * Abstracts the io, main-thread and computation schedulers behind one interface.
 */
package com.cydanix.commons.scheduler;

import rx.Scheduler;

public interface SchedulerProvider {

    Scheduler io();

    Scheduler main();

    Scheduler computation();
}
