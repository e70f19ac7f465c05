/*
 * Panel laid out by a TopLayout; the varargs constructor passes TopLayout.LEFT and the raw
 * arguments to CtorHelper, whose fields feed the full constructor.
 */
package com.wellarel.commons.ui.layout;

public class TopPanel extends SidePanel {

    public TopPanel(Object... args) {
        this(new CtorHelper(TopLayout.LEFT, args));
    }

    private TopPanel(CtorHelper args) {
        this(args.alignment,args.gap,args.fill,args.components);
    }

    public TopPanel(int alignment,int gap,boolean fill,Object[] components) {
        super(new TopLayout(alignment,gap,fill),components);
    }

}
