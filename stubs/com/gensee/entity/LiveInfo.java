package com.gensee.entity;

/**
 * Stand-in for the Gensee live SDK's LiveInfo: the room's live information (onLiveInfo); the app only receives it and reads nothing.
 */
public class LiveInfo {
}
