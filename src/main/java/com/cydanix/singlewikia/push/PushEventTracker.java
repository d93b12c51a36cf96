package com.cydanix.singlewikia.push;

import com.google.common.base.Strings;
import com.cydanix.api.model.PushEvent;
import com.cydanix.api.request.PushEventRequest;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.library.tracker.TrackerUtil;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Tracks what happens to push messages: in the app's tracker and in the notification stats service
 * (POST /notification-stats/device-event with the message's requestId).
 */
public class PushEventTracker {

    private static final String EVENT_RECEIVED = "received";
    private static final String EVENT_OPENED = "opened";

    private final LaunchRequester launchRequester;

    public PushEventTracker(LaunchRequester launchRequester) {
        this.launchRequester = launchRequester;
    }

    public void trackPushReceived(PushPayload payload) {
        TrackerUtil.pushNotificationViewed(Strings.nullToEmpty(payload.getTitle()));
        sendPushEvent(EVENT_RECEIVED, payload);
    }

    public void trackPushOpenFromAction(PushPayload payload, String action) {
        TrackerUtil.pushNotificationOpenedFromAction(Strings.nullToEmpty(payload.getTitle()), Strings.nullToEmpty(payload.getText()), action);
        sendPushEvent(EVENT_OPENED, payload);
        launchRequester.requestLaunch();
    }

    private void sendPushEvent(String type, PushPayload payload) {
        if (Strings.isNullOrEmpty(payload.getRequestId())) {
            return;
        }

        new PushEventRequest(new PushEvent(type, payload.getRequestId()))
                .callObservable()
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        // the answer is ignored
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // the event is lost
                    }
                });
    }
}
