// Stand-in for the Hyphenate IM SDK interface EMConnectionListener: told when the in-memory
// connection of EMClient comes up (login) or drops; no network, no media.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int errorCode);
}
