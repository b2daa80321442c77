/*
 * Stand-in for the live video SDK's TXLivePlayConfig: the app sets none.
 */
package com.tencent.rtmp;

public class TXLivePlayConfig {
}
