/*
 * Paginated contributor search around a point: latitude and longitude are required parameters read
 * through getLat and getLong, while distance is an optional string.
 */
package com.wellarel.api.contentStore.request;

/**
 * @see GetContributorSampleRequest
 * @see GetContributorsRequest
 * @see GetFollowedContributorsRequest
 */
public class GetContributorsNearLocationRequest extends AbstractContributorsRequest
{
    /**
     * Boxed so the protected no-arg constructor leaves them null; the public constructors autobox
     * their primitive arguments.
     */
    private Double latitude;
    private Double longitude;
    private String distance;
    
    protected GetContributorsNearLocationRequest()
    {
    }
    
    /**
     * Skips the paging arguments, leaving start and limit as the no-argument PaginatedRequest
     * constructor sets them.
     */
    public GetContributorsNearLocationRequest(double lat, double _long, String distance)
    {
        this.latitude = lat;
        this.longitude = _long;
        this.distance = distance;
    }
    
    public GetContributorsNearLocationRequest(Integer start, Integer limit, double lat, double _long, String distance)
    {
        super(start, limit);
        this.latitude = lat;
        this.longitude = _long;
        this.distance = distance;
    }
    
    @RequestParameter
    public Double getLat()
    {
        return latitude;
    }
    
    public void setLat(Double latitude)
    {
        this.latitude = latitude;
    }
    

    @RequestParameter
    public Double getLong()
    {
        return longitude;
    }
    
    public void setLong(Double longitude)
    {
        this.longitude = longitude;
    }
    
    @RequestParameter(optional = true)
    public String getDistance()
    {
        return distance;
    }
    
    public void setDistance(String distance)
    {
        this.distance = distance;
    }

    @Override
    @RequestParameter
    public String getAction()
    {
        return "get-contributors-near-location";
    }
}
