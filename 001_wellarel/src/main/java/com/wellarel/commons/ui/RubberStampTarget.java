package com.wellarel.commons.ui;

/**
 * An interface for the target of a stamping action so that can notify some one if either the applyingRubberStamp (mouse
 * released when over a valid target) state transition occurs or the stampingCompleted state transition occurs (mouse
 * released over any component) occurs. Stamping can occur across independent Z levels. Any stamping must be batch.
 * 
 * 
 */
public interface RubberStampTarget
{
    /**
     * This method is called to notify that something is happening for the rubber stamp. The maintainer of the stamping
     * action can then be sure to finished, prior to completion.
     * 
     * @param rubberStampAction
     */
    void applyingRubberStamp(RubberStampAction rubberStampAction);

    /**
     * This method is called to notify that something is happening for the rubber stamp. The maintainer of the stamping
     * action can then notify the stamp completion is culminating.
     */
    void stampingCompleted();
}
