/*
 * Remote-control negotiation: one side requests control of a uid, the other accepts, rejects or
 * cancels, and keyboard events and modifier flags are then sent to the controlled uid.
 */
package com.welvavia.rtc.api;

import com.welvavia.rtc.api.Constants.QResult;

public interface RtcRemoteController {

    QResult setCallback(Callback callback);

    QResult requestControl(long controlledUid, boolean share);

    QResult acceptControl(long controllingUid);
    QResult rejectControl(long controllingUid);
    QResult cancelControl(long controlledUid);

    QResult setModifierFlags(long controlledUid, int modifierFlags);

    QResult sendKeyboardEvent(long controlledUid, int keyCode, int modifierFlags);

    /**
     * Parameter names mark the peer's role: controllingUid is the requester, and controlledUid is
     * the user being controlled.
     */
    interface Callback {
        void onRemoteControlRequest(long controllingUid, boolean share);
        void onRemoteControlResponse(long controlledUid, QResult result);
        void onRemoteControlCancelled(long controllingUid, QResult result);
    }
}
