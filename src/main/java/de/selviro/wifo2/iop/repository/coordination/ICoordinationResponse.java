package de.selviro.wifo2.iop.repository.coordination;

/**
 * Response by message coordination.
 * 
*/
public interface ICoordinationResponse {
	
    /**
     * True if the event was accepted. getResult() may then carry data such as ready places.
     */
    boolean isValid();
    Object getResult();
}
