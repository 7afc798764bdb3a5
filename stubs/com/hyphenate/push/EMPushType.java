// Stand-in for the Hyphenate IM SDK enum EMPushType: the push channel a token came from; no
// network, no media.
package com.hyphenate.push;

public enum EMPushType {
    NORMAL,
    MIPUSH,
    HMSPUSH,
    VIVOPUSH
}
