/*
 * Wraps seats for XML as repeated seat elements directly under the root. A list supplied in code
 * is sorted by the seats' user-name order when the list is built. The class exposes a read-only
 * view, positional access and two counts: one counts seat entries, the other sums their
 * quantities.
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

    /**
     * Sorts the given list in place with the seats' case-insensitive user-name order.
     */
    public LicensedProductSeatList(List<LicensedProductSeat> seats) {
        this.seats = seats;
        Collections.sort(this.seats);
    }

    public List<LicensedProductSeat> getSeats() {
        return Collections.unmodifiableList(this.seats);
    }

    public LicensedProductSeat get(int index) {
        return this.seats.get(index);
    }

    public Iterator<LicensedProductSeat> iterator() {
        return this.seats.iterator();
    }

    public boolean isEmpty() {
        return this.seats.isEmpty();
    }

    public int size() {
        return this.seats.size();
    }

    /**
     * Counts entries regardless of qty: two seats with qty 2 and 3 give 2 here.
     */
    public int getLicensedSeatCount() {
        return this.seats.size();
    }

    /**
     * Sums qty across seats: seats with qty 2 and 3 give 5, and an empty list gives 0.
     */
    public int getUsedSeatCount() {
        int count = 0;
        for (LicensedProductSeat seat : this.seats)
            count += seat.getQty();
        return count;

    }

}
