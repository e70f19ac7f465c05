package com.wellarel.api.messaging;

import org.simpleframework.xml.Root;

/**
 * A message as it was sent to its recipient.
 */
@Root(name = "message")
public class SentMessage extends ComposedMessage {
}
