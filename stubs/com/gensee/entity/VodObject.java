package com.gensee.entity;

/**
 * Stand-in for the Gensee live SDK's VodObject: a recording's details (onVodDetail); the app only receives it and reads nothing.
 */
public class VodObject {
}
