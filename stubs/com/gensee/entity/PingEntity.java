package com.gensee.entity;

/**
 * Stand-in for the Gensee live SDK's PingEntity: one data-centre entry (onIdcList); the app only receives it and reads nothing.
 */
public class PingEntity {
}
