/* Stand-in for the UC game SDK: see README. */
package cn.gundam.sdk.shell.even;

/** Base of the game's event receivers; UCGameSdk calls their @Subscribe methods. */
public abstract class SDKEventReceiver {
}
