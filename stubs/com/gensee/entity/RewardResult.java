package com.gensee.entity;

/**
 * Stand-in for the Gensee live SDK's RewardResult: a red-packet notice (onRedBagTip); the app only receives it and reads nothing.
 */
public class RewardResult {
}
