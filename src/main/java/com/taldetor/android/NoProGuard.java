package com.taldetor.android;

/** Marks a class whose public methods are reached by name (JavaScript bridges): kept whole by ProGuard. */
public interface NoProGuard {
}
