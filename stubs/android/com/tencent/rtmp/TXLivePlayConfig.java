/*
 * Stand-in for the live video SDK's TXLivePlayConfig: a player's settings. The app sets none, so
 * it holds none; TXLivePlayer.setConfig keeps it.
 */
package com.tencent.rtmp;

public class TXLivePlayConfig {

    public TXLivePlayConfig() {
    }
}
