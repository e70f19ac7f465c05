/*
 * A primitive set subtype that adds nothing to its base class.
 */
package com.wellarel.commons.print.template.elements;

import com.wellarel.commons.print.template.PrimitiveSet;

public class ListElement extends PrimitiveSet
{

}
