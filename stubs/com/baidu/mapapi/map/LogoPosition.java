// Stand-in for com.baidu.mapapi.map.LogoPosition (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: the SDK's own (misspelt) constant names.
package com.baidu.mapapi.map;

public enum LogoPosition {
    /**
     * The SDK has four more positions.
     */
    logoPostionleftBottom, logoPostionRightTop
}
