// Stand-in for the UC game SDK (not the SDK): the base of the game's event receiver, whose
// @Subscribe methods UCGameSdk calls.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
