/*
 * Groups the config, request data and current event in one mutable object. Config and event can be
 * read back, but the request can only be set, and the setters accept null.
 */
package com.telriren.tdbehavior.model;

import com.telriren.tdbehavior.event.BaseEvent;

public class SdkState {
    private AppConfig config;
    private RequestData request;
    private BaseEvent event;

    public AppConfig getConfig() {
        return config;
    }

    public BaseEvent getEvent() {
        return event;
    }

    public void setEvent(BaseEvent event) {
        this.event = event;
    }

    public void setRequest(RequestData event) {
        this.request = event;
    }

    public void setConfig(AppConfig event) {
        this.config = event;
    }



}
