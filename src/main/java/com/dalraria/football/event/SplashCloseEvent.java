/*
 * Marker event with no data, created through its static factory.
 */
package com.dalraria.football.event;

/**
 * 关闭开屏事件
 */
public class SplashCloseEvent {
    public static SplashCloseEvent createData() {
        return new SplashCloseEvent();
    }
}
