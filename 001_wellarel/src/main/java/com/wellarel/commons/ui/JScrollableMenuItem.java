package com.wellarel.commons.ui;

/**
 *  A menu item which can be used in JScrollMenu and JScrollPopupMenu.
 *  This interface is really just a marker for determining at runtime if the
 *  object may be added to one of these components or not.
 */
public interface JScrollableMenuItem {
}
