package com.wellarel.api.license.admin.request;

/**
 * Implements the 'List Seat Activations' request for The Admin API
 *
 */
public class ListSeatActivationsRequest extends AbstractAdminRequest {
    
    /**
     * The expected command name in the µws request.
     */
    public static final String LIST_SEAT_ACTIVATIONS = "list-seat-activations";
    
    /**
     * Master licensed product Id  OR  Account Id   
     */
    private int id;
    
    /**
     * flag whether to include all expired seats 
     */
    private boolean allSeats;
    
    /**
     * Default Constructor
     */
    protected ListSeatActivationsRequest() {
    }
    
    /**
     * @param id Master licensed product Id  OR  Account Id   
     * @param allSeats flag whether to include all expired seats 
     */
    public ListSeatActivationsRequest(int id, boolean allSeats) {
        this.id = id;
        this.allSeats = allSeats;
    }

    /**
     * @return the id
     */
    @RequestParameter
    public int getId() {
        return this.id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the allSeats
     */
    @RequestParameter
    public boolean isAllSeats() {
        return this.allSeats;
    }

    /**
     * @param allSeats the allSeats to set
     */
    public void setAllSeats(boolean allSeats) {
        this.allSeats = allSeats;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return LIST_SEAT_ACTIVATIONS;
    }
    
}
