/*
 * An empty class; RtcAudioIndication.onUserAudioLevel receives instances of it.
 */
package com.welvavia.rtc.api.model;

public class RtcAudioLevel {
}
