/*
 * Messaging API: direct messages by uid, broadcast with a reliability flag, topic subscribe and
 * publish, and shared properties. Outcomes and incoming data are delivered through the registered
 * Callback.
 */
package com.welvavia.rtc.api;

import com.welvavia.rtc.api.Constants.MessageServiceState;
import com.welvavia.rtc.api.Constants.QResult;
import com.welvavia.rtc.api.model.RtcPropertyAction;

public interface RtcMessageService {

    QResult setCallback(Callback callback);

    QResult sendMessage(long uid, byte[] message);
    QResult broadcastMessage(byte[] message, boolean reliable);

    QResult subscribe(String topic);
    QResult unsubscribe(String topic);
    QResult publish(String topic, byte[] message);

    QResult setProperty(String propertyId, byte[] data);

    /**
     * Subscribe results, topic messages and property changes arrive here rather than in the
     * QResult returned by the call.
     */
    interface Callback {
        void onServiceStateChanged(MessageServiceState state, QResult result);
        void onSubscribeResult(String topic, QResult result);
        void onUserMessage(long uid, byte[] message);
        void onTopicMessage(String topic, long uid, byte[] message);
        void onPropertyChanged(RtcPropertyAction[] actions);
    }
}
