/*
 * Wraps seat activations for XML as repeated activation elements directly under the root, plus a
 * required allSeatsRequested attribute supplied by the caller. The class only carries that flag
 * and does not check the activations against it. Accessors read the stored list, and
 * getActivations gives a read-only view.
 */
package com.wellarel.api.license.admin.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class SeatActivationList {

    @Attribute
    private boolean allSeatsRequested;

    @ElementList(inline = true, entry = "activation", required = false, type = SeatActivation.class)
    private List<SeatActivation> activations;

    /**
     * For the Simple deserializer; the list starts empty and allSeatsRequested stays false until
     * reading sets them.
     */
    private SeatActivationList() {
        this.activations = new ArrayList<SeatActivation>();
    }

    /**
     * Stores the caller's list without copying, so later changes to that list show through here.
     */
    public SeatActivationList(List<SeatActivation> activations, boolean allSeatsRequested) {
        this.activations = activations;
        this.allSeatsRequested = allSeatsRequested;
    }

    public List<SeatActivation> getActivations() {
        return Collections.unmodifiableList(this.activations);
    }

    public boolean isAllSeatsRequested() {
        return this.allSeatsRequested;
    }

    public SeatActivation get(int index) {
        return this.activations.get(index);
    }

    public boolean isEmpty() {
        return this.activations.isEmpty();
    }

    public Iterator<SeatActivation> iterator() {
        return this.activations.iterator();
    }

    public int size() {
        return this.activations.size();
    }

}
