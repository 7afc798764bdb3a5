// Stand-in for the Hyphenate IM SDK class EMMessageBody: the base of the message bodies kept in
// memory; no network, no media.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
