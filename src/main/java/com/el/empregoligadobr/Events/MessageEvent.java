/*
 * Carries one job order integer, set at construction and read through getJobOrder.
 */
package com.el.empregoligadobr.Events;

public class MessageEvent {

    private int jobOrder;

    public MessageEvent(int jobOrder) {
        this.jobOrder = jobOrder;
    }

    public int getJobOrder() {
        return jobOrder;
    }
}
