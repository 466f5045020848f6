// Stand-in for the UC game SDK (not the SDK): the SDK's log level.
package cn.gundam.sdk.shell.open;

public enum UCLogLevel {
    DEBUG
}
