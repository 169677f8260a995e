/*
 * An empty class; RtcWhiteboardImpl.addStamp passes an instance to native code.
 */
package com.welvavia.rtc.api;

public class WBStamp {
}
