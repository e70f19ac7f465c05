package com.wellarel.commons.ui;

import java.awt.event.MouseAdapter;

/**
 * A mouse, mouse motion and mouse wheel listener in one, whose methods do
 * nothing: subclasses override the events they handle.
 */
public class MouseMultiAdapter extends MouseAdapter {
}
