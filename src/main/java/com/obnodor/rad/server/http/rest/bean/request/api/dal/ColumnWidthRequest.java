package com.obnodor.rad.server.http.rest.bean.request.api.dal;

/**
 * Special request  for the {@code JSON.stringify} of a column width request.
 */
public class ColumnWidthRequest extends ColumnRequest
{
    /**
     * Sets the column width
     * 
     * @param pWidth the column width
     */
    public void setWidth(int pWidth)
    {
        put("width", pWidth);
    }

    /**
     * Gets the column width
     * 
     * @return the column width
     */
    public int getWidth()
    {
        // The int return cannot signal absence, so callers should check isWidthSet first.
        return getInteger("width");
    }

    /**
     * Checks if column width is set.
     * 
     * @return true if the column width is set, otherwise false
     */
    public boolean isWidthSet()
    {
        // Key presence is the only way to tell "no width sent" apart from a real width such as 0.
        return containsKey("width");
    }

}   // ColumnWidthRequest
