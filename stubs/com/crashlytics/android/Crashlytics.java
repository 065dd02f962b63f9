// Stand-in for Crashlytics (not served on Maven Central): a kit that reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
