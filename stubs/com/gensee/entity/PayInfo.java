package com.gensee.entity;

/**
 * Stand-in for the Gensee live SDK's PayInfo: a payment prompt (onGotoPay); the app only receives it and reads nothing.
 */
public class PayInfo {
}
