package com.gensee.entity;

/**
 * Stand-in for the Gensee live SDK's QAMsg: one recorded question (onQaHistory); the app only receives it and reads nothing.
 */
public class QAMsg {
}
