/*
 * Wraps the seats sent as inline seat elements, gives read-only and positional access, and reports
 * two counts: how many seat entries there are and the sum of their quantities.
 */
package com.wellarel.api.license.admin.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class LicensedProductSeatList {
    @ElementList(inline = true, entry = "seat", required = false, type = LicensedProductSeat.class)
    private List<LicensedProductSeat> seats;

    public LicensedProductSeatList() {
        this.seats = new ArrayList<LicensedProductSeat>();
    }

    public LicensedProductSeatList(List<LicensedProductSeat> seats) {
        this.seats = seats;
        // Sorts the caller's list in place by user name, ignoring case, through
        // LicensedProductSeat.compareTo; an unmodifiable list makes this throw
        // UnsupportedOperationException.
        Collections.sort(this.seats);
    }

    public List<LicensedProductSeat> getSeats() {
        return Collections.unmodifiableList(seats);
    }

    /**
     * @see List#get(int)
     */
    public LicensedProductSeat get(int index) {
        return seats.get(index);
    }

    /**
     * @see List#iterator()
     */
    public Iterator<LicensedProductSeat> iterator() {
        return seats.iterator();
    }

    /**
     * @see List#isEmpty()
     */
    public boolean isEmpty() {
        return seats.isEmpty();
    }

    /**
     * @see List#size()
     */
    public int size() {
        return seats.size();
    }

    /**
     * @return get the total number of seat licenses
     */
    public int getLicensedSeatCount() {
        // Same as size(): it counts entries, not quantities.
        return seats.size();
    }

    /**
     * @return get the total number of seats used
     */
    public int getUsedSeatCount() {
        // Adds up each seat's qty, so seats with qty 1, 1 and 3 give 5 here against a licensed
        // count of 3.
        int count = 0;
        for (LicensedProductSeat seat : seats) {
            count += seat.getQty();
        }
        return count;
    }
}
