/*
 * Holds a template's data section, its parameters and defines from XML. Each list is processed in
 * order, all parameters before any define, so a define can use names stored by earlier defines.
 * The first missing value stops processing with its exception.
 */
package com.wellarel.commons.print.template;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

public class Data {
    public Data() {
    }

    @ElementList(name = "parameter", inline = true, required = false, type = Param.class)
    public java.util.List<Param> parameters = new ArrayList<Param>();

    @ElementList(name = "define", inline = true, required = false)
    public java.util.List<Define> defines = new ArrayList<Define>();

    public void process(Resolver resolver) throws MissingDataException {
        for (Param p : parameters) {
            p.process(resolver);
        }

        for (Define d : defines) {
            d.process(resolver);
        }
    }
}
